package com.norrelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.activity.NewMainActivity;
import com.norrelin.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import net.rxasap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, as a user does: mvn -B test -Dtest=AppLauncher
 * -Dapi.url=http://127.0.0.1:8080 (the backend stand-in's address). Robolectric creates the
 * application (HostApp writes api.url to PREF_API_URL), the launcher intent starts
 * SplashActivity, the main looper runs until the main screen shows its categories, and the
 * screen's title and texts are printed and drawn to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ShopTestBase.waitUntil(splash::isFinishing);

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        RecyclerView categories = main.findViewById(R.id.recycler);
        ShopTestBase.waitUntil(() -> categories.getAdapter().getItemCount() > 0);

        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Screen: " + main.getTitle());
        for (String text : ShopTestBase.visibleTexts(root)) {
            System.out.println("  " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
