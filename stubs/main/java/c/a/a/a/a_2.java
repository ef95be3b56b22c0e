// Stand-in for the activity-transition library the app calls as c.a.a.a.a_2 (not served here): each call gives the activity an enter/exit animation pair.
package c.a.a.a;

import android.app.Activity;
import android.content.Context;

/**
 * The framework has two enter and two exit animations, so its eight pairs (0 = none) are shared
 * out over the fifteen calls; later calls repeat earlier pairs.
 */
public final class a_2 {
    private a_2() {
    }

    private static void apply(Context context, int enterAnim, int exitAnim) {
        ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
    }

    public static void a(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void b(Context context) {
        apply(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void c(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void d(Context context) {
        apply(context, android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void e(Context context) {
        apply(context, android.R.anim.fade_in, 0);
    }

    public static void f(Context context) {
        apply(context, android.R.anim.slide_in_left, 0);
    }

    public static void g(Context context) {
        apply(context, 0, android.R.anim.fade_out);
    }

    public static void h(Context context) {
        apply(context, 0, android.R.anim.slide_out_right);
    }

    public static void i(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void j(Context context) {
        apply(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void k(Context context) {
        apply(context, android.R.anim.fade_in, android.R.anim.slide_out_right);
    }

    public static void l(Context context) {
        apply(context, android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    public static void m(Context context) {
        apply(context, android.R.anim.fade_in, 0);
    }

    public static void n(Context context) {
        apply(context, android.R.anim.slide_in_left, 0);
    }

    public static void o(Context context) {
        apply(context, 0, android.R.anim.fade_out);
    }
}
