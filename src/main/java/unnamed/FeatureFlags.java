/*
 * Build-time switches held as public static final constants, one per optional feature or variant,
 * plus two string settings. Because each is a compile-time constant, the Java compiler copies its
 * value into every class that reads it and may drop code behind a false flag, so after changing a
 * value the reading classes must be rebuilt as well. Reading a flag costs nothing at run time,
 * since the value sits as a literal in the reader. EditingMode reads hasEditingFunctionality, and
 * EulaDialog reads hasEULA and hasConnect.
 */
package unnamed;

/**
 * No value can change at run time: there are no setters and no non-final fields.
 */
public final class FeatureFlags
{

    public static final boolean clickOnItemSelect = false;
    public static final boolean dismissKeyboardAndDialogOnBackInSearchBar = true;
    public static final boolean hasAboutUrl = true;
    public static final boolean hasAdditionalDPIscale = false;
    public static final boolean hasAutoCapitalizeSentences = true;
    public static final boolean hasBanner = false;
    public static final boolean hasChangeViewModeButton = false;
    /**
     * Being true makes EulaDialog.loadEulaText add links to the support-url text each time the
     * EULA text is read.
     */
    public static final boolean hasConnect = true;
    public static final boolean hasDefaultLogin = true;
    public static final boolean hasDioDict = false;
    /**
     * While true, EulaDialog.showEula decides only on the stored "eula.accepted" preference; set
     * to false, showEula would return true without showing any dialog.
     */
    public static final boolean hasEULA = true;
    /**
     * Being false makes EditingMode.updateEditingMode store false whatever the activity's intent
     * holds, so isEditingEnabled always reports false.
     */
    public static final boolean hasEditingFunctionality = false;
    public static final boolean hasExtendedQSZoomLevels = true;
    public static final boolean hasFMTabletUI = false;
    public static final boolean hasFileTypeIconInProperties = true;
    public static final boolean hasHP20Extensions = false;
    public static final boolean hasHPNemeaPrinting = false;
    public static final boolean hasHPSDCardRoot = false;
    public static final boolean hasHTCAboutDailog = false;
    public static final boolean hasHTCAlertDialog = false;
    public static final boolean hasHTCFilePicker = false;
    public static final boolean hasHTCFitToWidth = false;
    public static final boolean hasHTCGoToDialog = false;
    public static final boolean hasHTCOnly1997NewFiles = false;
    public static final boolean hasHTCProgressBar = false;
    public static final boolean hasHTCSlideShow = false;
    public static final boolean hasHTCTimeFormat = false;
    public static final boolean hasHTCViewMenu = false;
    public static final boolean hasHelpMenu = true;
    public static final boolean hasHomeScreen = true;
    public static final boolean hasLargeDefaultZoom = false;
    public static final boolean hasMXFilePicker = true;
    public static final boolean hasMXInternal = true;
    public static final boolean hasMagnifier = false;
    public static final boolean hasMarketingToolbar = true;
    public static final boolean hasMenuInSearchBar = true;
    public static final boolean hasMetadataBrowserUI = false;
    public static final boolean hasMoreTimeToShowSavingMessage = false;
    public static final boolean hasMotionRecognition = false;
    public static final boolean hasMultiTouch = true;
    public static final boolean hasMultiTouchByDellFbw = false;
    public static final boolean hasMultiTouchByZing = false;
    public static final boolean hasNewPropertiesUi = false;
    public static final boolean hasNightMode = false;
    public static final boolean hasNoIndeterminateProgress = false;
    public static final boolean hasNoZoomControlsWhenMultitouch = false;
    public static final boolean hasOneFingerZoom = false;
    public static final boolean hasOpenMenu = true;
    public static final boolean hasPhoneLinks = true;
    public static final boolean hasPhoneMemoryRoot = false;
    public static final boolean hasPremierPDF = false;
    public static final boolean hasPropertiesByHTC = false;
    public static final boolean hasQOAllFilesList = true;
    public static final boolean hasQORecentTypes = true;
    public static final boolean hasQPDF = false;
    public static final boolean hasQPTabletUI = false;
    public static final boolean hasQSTabletUI = false;
    public static final boolean hasQWPageLayoutViaDoubleTap = false;
    public static final boolean hasQWTabletUI = false;
    public static final boolean hasRTLSupport = false;
    public static final boolean hasRecents = true;
    public static final boolean hasReflowModeInPdf = true;
    public static final boolean hasRegistrationScreen = true;
    public static final boolean hasRepliGoPDF = false;
    public static final boolean hasRestrictionsOnOpen = true;
    public static final boolean hasRestrictionsOnRename = false;
    public static final boolean hasSamsungClipboard = false;
    public static final boolean hasSamsungExternalSdcard = false;
    public static final boolean hasSamsungPrinting = false;
    public static final boolean hasSearch = true;
    public static final boolean hasSoftwareMenu = false;
    public static final boolean hasSoundEffectOnMenu = true;
    public static final boolean hasSplash = true;
    public static final boolean hasStartCheckUpdatesOnlyOnStartApplication = true;
    public static final boolean hasStaticActionBar = false;
    public static final boolean hasTTS = true;
    public static final boolean hasUpdateDialogByHTC = false;
    public static final boolean hasUpdateProgressShowing = false;
    public static final boolean hasUpdatesCheck = true;
    public static final boolean hasUpdatesMenu = true;
    public static final boolean hasZipKnown = true;
    public static final boolean hasZoomAtStartOfPanning = false;
    public static final boolean hasZoomByDoubleTap = false;
    public static final boolean hideKeyboardMenu = false;
    public static final boolean isAm = false;
    public static final boolean isEngineerVersion = false;
    public static final boolean isTablet = false;
    /**
     * String constants are inlined into reading classes just like the boolean flags.
     */
    public static final String oemId = "amazon";
    public static final String providersSuffix = ".oemvc";
    public static final boolean statusBarVisible = false;
    public static final boolean usesHTCSearchBoxView = false;

    /**
     * The constructor is public, but an instance holds nothing because every field is static.
     */
    public FeatureFlags()
    {
    }

}
