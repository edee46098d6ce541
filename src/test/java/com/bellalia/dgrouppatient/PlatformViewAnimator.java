package com.bellalia.dgrouppatient;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's ViewAnimator (ViewFlipper) works as the platform's: Robolectric's own shadow of it keeps its own
 * count of the child shown and does not wrap it round, so a flipper that gets its first child at index 0 (as
 * the schedule's calendar does) hides that child. This shadow implements nothing, so the platform's code runs.
 * Named in src/test/resources/robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class PlatformViewAnimator extends ShadowViewGroup {
}
