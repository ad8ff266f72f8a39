/*
 * Maps an integer transition type to a pair of animation resources and applies that pair to an
 * activity's pending transition. overrideEnterAnimation picks the pair for opening a screen, and
 * overrideExitAnimation picks the mirrored pair for closing one. Both start from the plain
 * horizontal slide, so a type with no case keeps that default. Several types use a bezier variant
 * only on API 21 or later and a plain one below. The chosen pair goes to
 * BaseSwipeBackActivity.doOverridePendingTransition when the activity is one, otherwise to
 * Activity.overridePendingTransition.
 */
package com.welbeno.android.common.swipeback;

import android.app.Activity;
import android.os.Build;

import com.welbeno.android.common.app.BaseSwipeBackActivity;
import com.welbeno.android.common_frame.R;

public class SwipeAnimations {
    /**
     * These static fields hold animation resource ids. They are not final, so reassigning one
     * changes what both methods pick from then on.
     */
    public static int slideInLeft = R.anim.public_slide_in_left;
    public static int slideOutRight = R.anim.public_slide_out_right;

    /**
     * slideInRight and slideOutLeft form the default open pair, and slideInLeft and slideOutRight
     * above form the default close pair.
     */
    public static int slideInRight = R.anim.public_slide_in_right;
    public static int slideOutLeft = R.anim.public_slide_out_left;

    public static int slideInLeftTop = R.anim.public_slide_in_left_top;
    public static int slideOutRightBottom = R.anim.public_slide_out_right_bottom;

    public static int slideInRightBottom = R.anim.public_slide_in_right_bottom;
    public static int slideOutLeftTop = R.anim.public_slide_out_left_top;

    public static int slideInFromBottomQuick = R.anim.public_slide_in_from_bottom_quick;
    public static int slideOutToBottomQuick = R.anim.public_slide_out_to_bottom_quick;
    public static int halfFadeIn = R.anim.public_half_fade_in;
    public static int halfFadeOut = R.anim.public_half_fade_out;

    public static int slideBottomInWithBezier = R.anim.public_slide_bottom_in_with_bezier;
    public static int slideBottomOutWithBezier = R.anim.public_slide_bottom_out_with_bezier;
    public static int scaleInWithBezier = R.anim.public_scale_in_with_bezier;
    public static int scaleOutWithBezier = R.anim.public_scale_out_with_bezier;
    public static int slideBottomIn = R.anim.public_slide_bottom_in;
    public static int slideBottomOut = R.anim.public_slide_bottom_out;
    public static int scaleIn = R.anim.public_scale_in;
    public static int scaleOut = R.anim.public_scale_out;


    public static int followLeftInWithBezier = R.anim.public_follow_left_in_with_bezier;
    public static int followLeftOutWithBezier = R.anim.public_follow_left_out_with_bezier;
    public static int followRightInWithBezier = R.anim.public_follow_right_in_with_bezier;
    public static int followRightOutWithBezier = R.anim.public_follow_right_out_with_bezier;
    public static int followRightInWithBezierFast = R.anim.public_follow_right_in_with_bezier_fast;
    public static int followLeftInWithBezierDiy = R.anim.public_follow_left_in_with_bezier_diy;
    public static int followLeftOutWithBezierDiy = R.anim.public_follow_left_out_with_bezier_diy;
    /**
     * The aliases copy the value at class initialization. Reassigning followRightInWithBezier
     * later does not change followRightInWithBezierAlias, and the same holds for the two plain
     * aliases below.
     */
    public static int followRightInWithBezierAlias = followRightInWithBezier;
    public static int followRightOutWithBezierAlias = followRightOutWithBezier;

    public static int followLeftIn = R.anim.public_follow_left_in;
    public static int followLeftOut = R.anim.public_follow_left_out;
    public static int followRightIn = R.anim.public_follow_right_in;
    public static int followRightOut = R.anim.public_follow_right_out;
    public static int followRightInAlias = followRightIn;
    public static int followRightOutAlias = followRightOut;
    public static int followLeftInDiy = R.anim.public_follow_left_in_diy;
    public static int followLeftOutDiy = R.anim.public_follow_left_out_diy;

    public static int avFadeIn = R.anim.public_av_fade_in;
    public static int avFadeOut = R.anim.public_av_fade_out;
    public static int searchFadeIn = R.anim.public_search_fade_in;
    public static int searchFadeOut = R.anim.public_search_fade_out;
    public static int optionDialogBottomSlideIn = R.anim.option_dialog_bottom_slide_in;
    public static int optionDialogBottomSlideOut = R.anim.option_dialog_bottom_slide_out;

    public static int halfFadeInWithBezier = R.anim.public_half_fade_in_with_bezier;
    public static int slideOutToBottomWithBezier = R.anim.public_slide_out_to_bottom_with_bezier;

    public static int kolDetailIn = R.anim.public_kol_detail_in;
    public static int kolDetailInWithBezier = R.anim.public_kol_detail_in_with_bezier;
    public static int kolUnpackOut = R.anim.public_kol_unpack_out;
    public static int kolUnpackOutWithBezier = R.anim.public_kol_unpack_out_with_bezier;

    public static int detailPageIn = R.anim.public_detail_page_in;
    /**
     * Type 1 in both methods uses none for both sides. SwipeBackHelper passes this type when it
     * finishes an activity after a swipe.
     */
    public static int none = R.anim.public_none;

    /**
     * As with overridePendingTransition, call this right after starting the new activity so the
     * pair applies to that transition. The first resource animates the incoming activity and the
     * second the outgoing one. A null activity is ignored.
     */
    public static void overrideEnterAnimation(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // The defaults equal case 0, so any unlisted type, such as 11 or 19, opens with
        // slideInRight and slideOutLeft.
        int enterAnim = slideInRight;
        int exitAnim = slideOutLeft;
        switch (type) {
            case 0:
                enterAnim = slideInRight;
                exitAnim = slideOutLeft;
                break;
            case 1:
                enterAnim = none;
                exitAnim = none;
                break;
            case 2:
                enterAnim = slideInRightBottom;
                exitAnim = slideOutLeftTop;
                break;
            case 3:
                // Type 3 slides the new screen up quickly while the old one half-fades. The close
                // method mirrors it with halfFadeIn and slideOutToBottomQuick.
                enterAnim = slideInFromBottomQuick;
                exitAnim = halfFadeOut;
                break;
            case 4:
                enterAnim = halfFadeIn;
                exitAnim = halfFadeOut;
                break;
            case 5:
                enterAnim = avFadeIn;
                exitAnim = avFadeOut;
                break;
            case 6:
                // Types 6, 7, 8 and 15 branch on SDK_INT, so the bezier variants are chosen only
                // from API 21 up.
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = slideBottomInWithBezier;
                    exitAnim = scaleOutWithBezier;
                } else {
                    enterAnim = slideBottomIn;
                    exitAnim = scaleOut;
                }
                break;
            case 7:
                // For example, type 7 on API 26 yields followRightInWithBezier with
                // followLeftOutWithBezier, while on API 19 it yields followRightIn with
                // followLeftOut.
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = followRightInWithBezier;
                    exitAnim = followLeftOutWithBezier;
                } else {
                    enterAnim = followRightIn;
                    exitAnim = followLeftOut;
                }
                break;
            case 8:
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = kolDetailInWithBezier;
                    exitAnim = kolUnpackOutWithBezier;
                } else {
                    enterAnim = kolDetailIn;
                    exitAnim = kolUnpackOut;
                }
                break;
            case 9:
                enterAnim = searchFadeIn;
                exitAnim = searchFadeOut;
                break;
            case 10:
                enterAnim = optionDialogBottomSlideIn;
                exitAnim = optionDialogBottomSlideOut;
                break;
            // Type 15 pairs the bezier right-in alias with the Diy bezier left-out. Below API 21
            // it uses the plain alias with followLeftOutDiy.
            case 15:
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = followRightInWithBezierAlias;
                    exitAnim = followLeftOutWithBezierDiy;
                } else {
                    enterAnim = followRightInAlias;
                    exitAnim = followLeftOutDiy;
                }
                break;
            case 20:
                // Type 20 enters with detailPageIn and uses scaleOutWithBezier for the outgoing
                // screen on every API level, unlike type 6.
                enterAnim = detailPageIn;
                exitAnim = scaleOutWithBezier;
                break;
        }
        // A BaseSwipeBackActivity gets the pair through its own doOverridePendingTransition
        // instead of the platform call.
        if (activity instanceof BaseSwipeBackActivity) {
            ((BaseSwipeBackActivity) activity).doOverridePendingTransition(enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * Mirrors overrideEnterAnimation for closing a screen, with the same null guard and the same
     * dispatch at the end. The type numbers match, so a screen opened with type N can close with
     * type N.
     */
    public static void overrideExitAnimation(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // Unlisted types, including 11 and 19, fall back to slideInLeft with slideOutRight.
        int enterAnim = slideInLeft;
        int exitAnim = slideOutRight;
        switch (type) {
            case 0:
                enterAnim = slideInLeft;
                exitAnim = slideOutRight;
                break;
            case 1:
                enterAnim = none;
                exitAnim = none;
                break;
            case 2:
                enterAnim = slideInLeftTop;
                exitAnim = slideOutRightBottom;
                break;
            case 3:
                enterAnim = halfFadeIn;
                exitAnim = slideOutToBottomQuick;
                break;
            case 4:
                enterAnim = halfFadeIn;
                exitAnim = halfFadeOut;
                break;
            case 5:
                enterAnim = avFadeIn;
                exitAnim = avFadeOut;
                break;
            case 6:
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = scaleInWithBezier;
                    exitAnim = slideBottomOutWithBezier;
                } else {
                    enterAnim = scaleIn;
                    exitAnim = slideBottomOut;
                }
                break;
            case 7:
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = followLeftInWithBezier;
                    exitAnim = followRightOutWithBezier;
                } else {
                    enterAnim = followLeftIn;
                    exitAnim = followRightOut;
                }
                break;
            // Type 8 closes with the same pair as type 6, not a reverse of the kol enter pair.
            case 8:
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = scaleInWithBezier;
                    exitAnim = slideBottomOutWithBezier;
                } else {
                    enterAnim = scaleIn;
                    exitAnim = slideBottomOut;
                }
                break;
            case 9:
                enterAnim = searchFadeIn;
                exitAnim = searchFadeOut;
                break;
            case 10:
                enterAnim = optionDialogBottomSlideIn;
                exitAnim = optionDialogBottomSlideOut;
                break;
            case 15:
                if (Build.VERSION.SDK_INT >= 21) {
                    enterAnim = followLeftInWithBezierDiy;
                    exitAnim = followRightOutWithBezierAlias;
                } else {
                    enterAnim = followLeftInDiy;
                    exitAnim = followRightOutAlias;
                }
                break;
            case 18:
                // Type 18 exists only in this method; passed to overrideEnterAnimation, it falls
                // back to the default slide pair. It takes fade_in_100 and fade_out_100 directly
                // from R.anim.
                enterAnim = R.anim.fade_in_100;
                exitAnim = R.anim.fade_out_100;
                break;
            case 20:
                // Type 20 always uses the bezier scale-in and bottom slide-out, without the API 21
                // check that type 6 has.
                enterAnim = scaleInWithBezier;
                exitAnim = slideBottomOutWithBezier;
                break;

        }
        if (activity instanceof BaseSwipeBackActivity) {
            ((BaseSwipeBackActivity) activity).doOverridePendingTransition(enterAnim, exitAnim);
        } else {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
