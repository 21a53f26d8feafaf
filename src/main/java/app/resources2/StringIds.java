/*
 * Serves two kinds of string resource identifiers to callers that read them by name. The
 * letter-named fields are fixed literals. The descriptive fields at the end take their values from
 * the app's generated R class. Every field is static and non-final, so none is a constant
 * expression, and reassigning one changes what every later reader gets. No method reads or checks
 * the values.
 */
package app.resources2;

import com.samsung.android.app.velvoza.R;

public abstract class StringIds {
    /**
     * The interleaved declarations hide four rising bands of values: string_a..z from 2131099685
     * to 2131100147, string_A..Z from 2131100153 to 2131100246, string_a0..z0 from 2131100247 to
     * 2131100671, and string_A0..Q0 from 2131100672 to 2131101012. The 0-suffixed bands each start
     * one above the band before, for example string_a0 is string_Z plus one.
     */
    public static int string_A = 2131100153;

    public static int string_A0 = 2131100672;

    public static int string_B = 2131100161;

    public static int string_B0 = 2131100673;

    public static int string_C = 2131100162;

    public static int string_C0 = 2131100674;

    public static int string_D = 2131100163;

    public static int string_D0 = 2131100675;

    public static int string_E = 2131100164;

    public static int string_E0 = 2131100730;

    public static int string_F = 2131100165;

    public static int string_F0 = 2131100992;

    public static int string_G = 2131100166;

    public static int string_G0 = 2131100997;

    public static int string_H = 2131100167;

    public static int string_H0 = 2131100999;

    public static int string_I = 2131100168;

    public static int string_I0 = 2131101000;

    public static int string_J = 2131100169;

    public static int string_J0 = 2131101003;

    public static int string_K = 2131100170;

    public static int string_K0 = 2131101004;

    public static int string_L = 2131100174;

    public static int string_L0 = 2131101005;

    public static int string_M = 2131100175;

    public static int string_M0 = 2131101006;

    public static int string_N = 2131100181;

    public static int string_N0 = 2131101007;

    public static int string_O = 2131100182;

    public static int string_O0 = 2131101008;

    public static int string_P = 2131100184;

    public static int string_P0 = 2131101011;

    public static int string_Q = 2131100222;

    public static int string_Q0 = 2131101012;

    /**
     * From string_R onward the capitals have no 0-suffixed partner, because the A0 band stops at
     * string_Q0.
     */
    public static int string_R = 2131100223;

    public static int string_S = 2131100225;

    public static int string_T = 2131100229;

    public static int string_U = 2131100230;

    public static int string_V = 2131100231;

    public static int string_W = 2131100243;

    public static int string_X = 2131100244;

    public static int string_Y = 2131100245;

    public static int string_Z = 2131100246;

    public static int string_a = 2131099685;

    public static int string_a0 = 2131100247;

    public static int string_b = 2131099688;

    public static int string_b0 = 2131100269;

    public static int string_c = 2131099699;

    public static int string_c0 = 2131100271;

    public static int string_d = 2131099714;

    public static int string_d0 = 2131100300;

    public static int string_e = 2131099724;

    public static int string_e0 = 2131100334;

    public static int string_f = 2131099739;

    public static int string_f0 = 2131100346;

    public static int string_g = 2131099740;

    public static int string_g0 = 2131100359;

    public static int string_h = 2131099746;

    public static int string_h0 = 2131100360;

    public static int string_i = 2131099747;

    public static int string_i0 = 2131100361;

    public static int string_j = 2131099749;

    public static int string_j0 = 2131100362;

    public static int string_k = 2131099772;

    public static int string_k0 = 2131100420;

    public static int string_l = 2131099773;

    public static int string_l0 = 2131100421;

    public static int string_m = 2131099776;

    public static int string_m0 = 2131100423;

    public static int string_n = 2131099777;

    public static int string_n0 = 2131100424;

    public static int string_o = 2131099778;

    public static int string_o0 = 2131100426;

    public static int string_p = 2131099781;

    public static int string_p0 = 2131100431;

    public static int string_q = 2131099785;

    public static int string_q0 = 2131100433;

    public static int string_r = 2131099787;

    public static int string_r0 = 2131100438;

    public static int string_s = 2131099837;

    public static int string_s0 = 2131100617;

    public static int string_t = 2131099839;

    public static int string_t0 = 2131100658;

    public static int string_u = 2131099841;

    public static int string_u0 = 2131100659;

    public static int string_v = 2131099842;

    public static int string_v0 = 2131100660;

    public static int string_w = 2131099935;

    public static int string_w0 = 2131100661;

    public static int string_x = 2131100145;

    public static int string_x0 = 2131100664;

    public static int string_y = 2131100146;

    public static int string_y0 = 2131100665;

    public static int string_z = 2131100147;

    public static int string_z0 = 2131100671;

    /**
     * The app's strings that the capture settings screen reads by name.
     */
    public static int firstSwitchSummary = R.string.disable_smart_crop_snap_summary;

    /**
     * The copy from R is taken once, when StringIds is initialized. Reassigning this field leaves
     * R.string untouched, and a later change to the R field would not reach here.
     */
    public static int secondSwitchSummary = R.string.add_delete_button_summary;

    public static int thirdSwitchSummary = R.string.provide_start_button_summary;

    public static int fourthSwitchSummary = R.string.sparkle_effect_summary;

    public static int notificationSwitchSummary = R.string.do_not_disturb_summary;

    /**
     * policyAccessDialogTitle, policyAccessDialogMessage and policyAccessSettingsButton each copy
     * a different policy_access entry of R.string. A renamed entry there has to be renamed here
     * too, or this class no longer compiles.
     */
    public static int policyAccessDialogTitle = R.string.policy_access_title;

    public static int policyAccessDialogMessage = R.string.policy_access_message;

    public static int policyAccessSettingsButton = R.string.policy_access_settings;
}
