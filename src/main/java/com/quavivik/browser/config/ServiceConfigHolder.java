package com.quavivik.browser.config;

/**
 * Package-private with no members; only code in this package can reference it.
 */
class ServiceConfigHolder
{
}
