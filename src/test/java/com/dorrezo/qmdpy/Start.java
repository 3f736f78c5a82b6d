package com.dorrezo.qmdpy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The program's start, not a test: it does the part of Android's launcher and of the game.
// mvn test -Dtest=Start -Ditems=3,15
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String code : System.getProperty("items", "3,14,15").split(",")) {
            activity.buy(code, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Channel name: " + activity.getChanelName());
    }
}
