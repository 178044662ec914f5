/*
 * Stand-in for the YouTube player's base activity (see YouTubePlayerView): a plain activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
