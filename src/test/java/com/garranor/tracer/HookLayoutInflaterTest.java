/*
 * Runs one Robolectric test that builds the hooked inflater on the application context and clones
 * it into a Material Light themed context. It checks that the factory set before cloning is the
 * very object the clone returns, and that a clone with no factory inflates the layout into a
 * TextView.
 */
package com.garranor.tracer;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.qq.ac.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bitmap tracer's inflater: a themed clone stays hooked and inflates bare widget tags. */
@RunWith(RobolectricTestRunner.class)
public class HookLayoutInflaterTest {
    @Test
    public void themedCloneKeepsTheFactoryAndInflatesBareTags() {
        Context app = RuntimeEnvironment.getApplication();
        Context themed = new ContextThemeWrapper(app, android.R.style.Theme_Material_Light);
        HookInflaterFactory factory = new HookInflaterFactory();
        LayoutInflater hooked = new HookLayoutInflater(app);
        hooked.setFactory2(factory);
        // assertSame compares identity, so a clone holding a copy or wrapper of the factory fails
        // here.
        assertSame(factory, hooked.cloneInContext(themed).getFactory2());
        // with no factory, the tag TextView alone names android.widget.TextView
        assertTrue(new HookLayoutInflater(app).cloneInContext(themed).inflate(R.layout.input_layout, null) instanceof TextView);
    }
}
