/*
 * Forwards each click that passes a filter to the owning TextInputLayout's
 * passwordVisibilityToggleRequested. onClick builds a join point from a descriptor prepared once
 * in the static initializer. It hands that join point to the advice, which calls the body only
 * when d_2.e returns false for the clicked view. The layout reference is fixed at construction and
 * is the only instance state.
 */
package android.support.design.widget;

import android.view.View;

import com.quavivik.journalbi.autotrack.a.a_2;
import com.quavivik.journalbi.autotrack.d.d_2;

import org.a.b.c_2;
import org.a.c.b.e;

class TextInputLayout$4 implements View.OnClickListener {
    private static c_2.b_2 ajc$tjp_0 = null;
    final /* synthetic */ TextInputLayout this$0;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        e factory = new e("TextInputLayout.java", TextInputLayout$4.class);
        // This records the onClick signature, its single View parameter named view, the void
        // return and position 1007.
        ajc$tjp_0 = factory.a("method-execution",
                factory.a("1", "onClick", "android.support.design.widget.TextInputLayout$4", "android.view.View", "view", "",
                "void"), 1007);
    }

    @Override
    public void onClick(View view)
    {
        c_2 joinPoint = e.a(ajc$tjp_0, this, this, view);
        onClickAdvice(this, view, joinPoint, a_2.a(), (org.a.b.e) joinPoint, view);
    }

    // Around advice of the click tracking aspect: runs the original handler unless the aspect filters the click.
    private static final Object onClickAdvice(TextInputLayout$4 instance, View view, c_2 joinPoint, a_2 aspect, org.a.b.e proceedingJoinPoint, View clickedView)
    {
        // A true result drops the click, so the layout's request method is not called.
        if (!d_2.e(clickedView))
        {
            View[] views = new View[1];
            views[0] = clickedView;
            onClickBody(instance, views[0], proceedingJoinPoint);
        }
        return null;
    }

    TextInputLayout$4(TextInputLayout this$0)
    {
        this.this$0 = this$0;
    }

    private static final void onClickBody(TextInputLayout$4 instance, View view, c_2 joinPoint) {
        // The clicked view and the join point go unused here; only the owning layout is called.
        instance.this$0.passwordVisibilityToggleRequested();
    }
}
