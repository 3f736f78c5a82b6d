// Stand-in for the Unity engine: the activity the Unity player runs in, here a plain Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
