/*
 * Wraps a caller-supplied click listener. onClick builds a join point from a static descriptor
 * that is prepared once when the class loads. It passes that join point to the advice, which runs
 * the body only when d_2.e returns false for the clicked view. The body forwards the click to the
 * wrapped listener and then calls dispatchDismiss with 1 on the owning snackbar.
 */
package android.support.design.widget;

import android.view.View;

import com.quavivik.journalbi.autotrack.a.a_2;
import com.quavivik.journalbi.autotrack.d.d_2;

import org.a.b.c_2;
import org.a.c.b.e;

class Snackbar$2 implements View.OnClickListener {
    private static c_2.b_2 ajc$tjp_0 = null;
    final /* synthetic */ Snackbar snackbar;
    final /* synthetic */ View.OnClickListener val$listener;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        // The descriptor records the method name, owning class, parameter type and name, return
        // type and position 306. The static initializer fills it before any onClick can read it.
        e factory = new e("Snackbar.java", Snackbar$2.class);
        ajc$tjp_0 = factory.a("method-execution",
                factory.a("1", "onClick", "android.support.design.widget.Snackbar$2", "android.view.View", "view", "",
                "void"), 306);
    }

    @Override
    public void onClick(View view)
    {
        c_2 joinPoint = e.a(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, a_2.a(), (org.a.b.e) joinPoint, view);
    }

    // Around advice of the click tracking aspect: runs the original handler unless the aspect filters the click.
    private static final Object onClickAdvice(Snackbar$2 instance, View view, c_2 joinPoint, a_2 aspect, org.a.b.e proceedingJoinPoint, View clickedView)
    {
        // When d_2.e returns true the click is dropped, so neither the wrapped listener nor the
        // dismiss runs.
        if (!d_2.e(clickedView))
        {
            View[] views = new View[1];
            views[0] = clickedView;
            onClickBody(instance, views[0], proceedingJoinPoint);
        }
        return null;
    }

    Snackbar$2(Snackbar snackbar, View.OnClickListener onClickListener)
    {
        this.snackbar = snackbar;
        this.val$listener = onClickListener;
    }

    private static final void onClickBody(Snackbar$2 instance, View view, c_2 joinPoint) {
        instance.val$listener.onClick(view);
        // This runs only after the listener returns, so a listener that throws leaves the snackbar
        // undismissed.
        instance.snackbar.dispatchDismiss(1);
    }
}
