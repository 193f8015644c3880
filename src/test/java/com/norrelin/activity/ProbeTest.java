package com.norrelin.activity;

import com.norrelin.ShopTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProbeTest extends ShopTestBase {
    @Test
    public void probe() {
        AddVitaminActivity a = Robolectric.buildActivity(AddVitaminActivity.class).setup().get();
        waitUntil(() -> true);
        androidx.appcompat.widget.Toolbar t = a.findViewById(net.rxasap.R.id.toolbar);
        System.err.println("DBG menu " + t.getMenu().size() + " " + (t.getMenu().size() > 0 ? t.getMenu().getItem(0) : null));
    }
}
