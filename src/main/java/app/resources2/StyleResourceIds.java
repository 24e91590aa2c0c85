/*
 * Names int constants for styles in an abstract class of static final fields, which javac inlines
 * into each using class as compile-time constants. Fields are grouped roughly by name rather than
 * by value, so their order in the file gives no clue to the size of each number.
 */
package app.resources2;

public abstract class StyleResourceIds {

    public static final int Fullscreen = 2132017688;
    /**
     * The highest value here, 2132018629, though it is declared second among fields that mostly
     * fall between 2132017637 and 2132017858.
     */
    public static final int sign_in_with_apple_button_DialogTheme = 2132018629;
    public static final int SignInWithAppleButton = 2132017855;
    public static final int SignInWithAppleButton_Black = 2132017856;
    public static final int SignInWithAppleButton_White = 2132017857;
    public static final int SignInWithAppleButton_WhiteOutline = 2132017858;
    public static final int CustomizedFastForwardSpeed = 2132017637;
    public static final int CustomizedTimeBar = 2132017638;
    public static final int ExoMediaButton = 2132017642;
    public static final int ExoMediaButton_Back = 2132017643;
    public static final int ExoMediaButton_Cc = 2132017644;
    /**
     * The ExoStyledControls fields, 2132017664 to 2132017681, are declared between
     * ExoMediaButton_Cc at 2132017644 and ExoMediaButton_FastForward at 2132017645, whose values
     * are consecutive.
     */
    public static final int ExoStyledControls_Button_Bottom_OverflowHide = 2132017664;
    public static final int ExoStyledControls_Button_Bottom_OverflowShow = 2132017665;
    public static final int ExoStyledControls_Button_Center_FfwdWithAmount = 2132017672;
    public static final int ExoStyledControls_Button_Center_Next = 2132017673;
    public static final int ExoStyledControls_Button_Center_PlayPause = 2132017674;
    public static final int ExoStyledControls_Button_Center_Previous = 2132017675;
    public static final int ExoStyledControls_Button_Center_RewWithAmount = 2132017676;
    public static final int ExoStyledControls_TimeText_Duration = 2132017679;
    public static final int ExoStyledControls_TimeText_Position = 2132017680;
    public static final int ExoStyledControls_TimeText_Separator = 2132017681;
    public static final int ExoMediaButton_FastForward = 2132017645;
    public static final int ExoMediaButton_Featured = 2132017646;
    public static final int ExoMediaButton_Featured_FullScreen = 2132017647;
    public static final int ExoMediaButton_Featured_Pip = 2132017648;
    public static final int ExoMediaButton_Featured_Share = 2132017649;
    public static final int ExoMediaButton_Next = 2132017650;
    public static final int ExoMediaButton_Pause = 2132017651;
    public static final int ExoMediaButton_Play = 2132017652;
    public static final int ExoMediaButton_Previous = 2132017653;
    public static final int ExoMediaButton_Rewind = 2132017654;
    public static final int ExoMediaButton_Settings = 2132017655;
    /**
     * Volume, at 2132017657, is declared before VR, at 2132017656, the reverse of their numeric
     * order.
     */
    public static final int ExoMediaButton_Volume = 2132017657;
    public static final int ExoMediaButton_VR = 2132017656;
    /**
     * Its value, 2132018231, lies well above the ExoMediaButton numbers and below
     * sign_in_with_apple_button_DialogTheme's 2132018629.
     */
    public static final int TrackSelectionDialogThemeOverlay = 2132018231;
}
