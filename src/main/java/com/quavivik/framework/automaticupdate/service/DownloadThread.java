/*
 * Runs VersionService.download on its own thread, so the transfer does not block the thread that
 * starts it.
 */
package com.quavivik.framework.automaticupdate.service;

class DownloadThread extends Thread
{
    final VersionService service;
    final String url;

    DownloadThread(VersionService service, String url)
    {
        this.service = service;
        this.url = url;
    }

    @Override
    public void run()
    {
        service.download(url);
    }
}
