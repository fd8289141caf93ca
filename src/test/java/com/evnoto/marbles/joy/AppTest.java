/*
 * Robolectric tests check that the app's generated resource classes agree with the packaged
 * resources and manifest. One test reads the manifest's package, label, theme and icon. Another
 * walks the nested classes of both R classes and checks that each id resolves back to its own
 * package, type and entry name. The others read a built attribute set through styleable arrays at
 * the R indexes, and inflate the ads layout to find its views.
 */
package com.evnoto.marbles.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsFromItsManifest() {
        ApplicationInfo info = app.getApplicationInfo();
        assertEquals("com.evnoto.marbles.joy", app.getPackageName());
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals("Marbles", app.getString(R.string.app_name));
        assertEquals(R.style.UnityThemeSelector, info.theme);
        assertEquals(R.drawable.app_icon, info.icon);
    }

    @Test
    public void everyIdOfBothRClassesNamesItsResource() throws IllegalAccessException {
        Resources res = app.getResources();
        for (Class<?> r : new Class<?>[] {R.class, com.norbevel.R.class}) {
            for (Class<?> type : r.getClasses()) {
                // Styleable fields hold int arrays and array indexes rather than resource ids, so
                // getInt would fail on the arrays and the indexes would resolve to nothing.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    // R fields are static, so no instance is needed to read them.
                    int id = field.getInt(null);
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    // Ids from com.norbevel.R must also resolve in the app's package, so both
                    // classes share one id space.
                    assertEquals(where, "com.evnoto.marbles.joy", res.getResourcePackageName(id));
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // Entry names may contain dots that become underscores in R field names, so an
                    // entry named "Theme.App" matches the field Theme_App.
                    assertEquals(where, field.getName(), res.getResourceEntryName(id).replace('.', '_'));
                }
            }
        }
    }

    @Test
    public void styledAttributesAreReadAtTheIndexesOfR() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adSize, "BANNER")
                .addAttribute(R.attr.adUnitId, "unit")
                .addAttribute(R.attr.imageAspectRatioAdjust, "adjust_height")
                .addAttribute(R.attr.imageAspectRatio, "1.5")
                .addAttribute(R.attr.circleCrop, "true")
                .addAttribute(R.attr.buttonSize, "icon_only")
                .addAttribute(R.attr.colorScheme, "dark")
                .build();

        TypedArray ads = app.obtainStyledAttributes(attrs, R.styleable.AdsAttrs);
        assertEquals("BANNER", ads.getString(R.styleable.AdsAttrs_adSize));
        // adSizes is in the array but was not set in the attribute set, so its slot reads as null.
        assertNull(ads.getString(R.styleable.AdsAttrs_adSizes));
        assertEquals("unit", ads.getString(R.styleable.AdsAttrs_adUnitId));

        TypedArray image = app.obtainStyledAttributes(attrs, R.styleable.LoadingImageView);
        // The enum names set above are read back as their declared ints: "adjust_height" as 1,
        // "icon_only" as 2 and "dark" as 1.
        assertEquals(1, image.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
        assertEquals(1.5f, image.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0f), 0f);
        assertTrue(image.getBoolean(R.styleable.LoadingImageView_circleCrop, false));

        TypedArray button = app.obtainStyledAttributes(attrs, R.styleable.SignInButton);
        assertEquals(2, button.getInt(R.styleable.SignInButton_buttonSize, -1));
        assertEquals(1, button.getInt(R.styleable.SignInButton_colorScheme, -1));
        assertNull(button.getString(R.styleable.SignInButton_scopeUris));
    }

    @Test
    public void adsScreenInflatesWithItsViews() {
        // With no parent the returned view is the layout's own top view, so its id can be checked
        // directly.
        View root = LayoutInflater.from(app).inflate(com.norbevel.R.layout.ads_main, null);
        assertEquals(R.id.layout, root.getId());
        assertTrue(root.findViewById(R.id.webView) instanceof WebView);
        assertTrue(root.findViewById(R.id.frameLayout) instanceof FrameLayout);
    }
}
