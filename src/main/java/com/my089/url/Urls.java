/*
 * Supplies the API and forum base addresses plus a long list of endpoint strings. The two
 * base-address methods choose between two host literals by the online flag, then let a stored
 * URL_HEAD preference replace the result. Every other method is a static native with no
 * parameters, implemented in the library loaded by the class's static initializer. Because that
 * initializer runs on the first use of the class, even calling a Java-only method such as
 * getApiBaseUrl first loads the native library.
 */
package com.my089.url;

public class Urls {

    static {
        // Runs once, when Urls is first initialized. If the library can't be found,
        // UnsatisfiedLinkError propagates unwrapped because it is an Error. Urls is then left in
        // an erroneous state, so every later use of the class throws NoClassDefFoundError, and a
        // missing library shows up at the first touch of any member.
        System.loadLibrary("urls");
    }

    /**
     * online true selects the first literal and false the second, and the result then goes through
     * urlHead. Example: with no URL_HEAD stored, getApiBaseUrl(false) returns the second literal
     * unchanged. Once URL_HEAD is stored, the flag no longer affects the result.
     */
    public static String getApiBaseUrl(boolean online) {
        return urlHead(online ? "https://app400.company.example" : "https://pre-m.company-test.example");
    }

    /**
     * Reads the same URL_HEAD key as getApiBaseUrl. A stored override therefore makes both methods
     * return one identical string, and the forum and API share that value instead of keeping their
     * separate defaults.
     */
    public static String getBbsBaseUrl(boolean online) {
        return urlHead(online ? "https://bbs.company.example" : "https://pre-bbs.company-test.example");
    }

    /**
     * The "URL_HEAD" setting that TestAppActivity saves points the API and the forum at another
     * server; without it the host stays.
     */
    private static String urlHead(String host) {
        // Preferences are read on every call with no caching in this class, so a value saved later
        // takes effect on the next call without a restart. SharedPreferences.getString throws
        // ClassCastException if a non-String value was stored under URL_HEAD.
        return com.my089.utils.MySharedPreferences.getInstance().getDefaultPreferences(com.my089.MyApplication.getInstance())
                .getString("URL_HEAD", host);
    }

    /**
     * Each native getter from here on takes no arguments and binds through JNI to a symbol built
     * from the package, class and method name, for example Java_com_my089_url_Urls_getInit.
     * Renaming a method, the class or its package without changing the library breaks that
     * binding. Unless the library registers its methods itself at load time, the break shows as
     * UnsatisfiedLinkError only when that method is first called.
     */
    public static native String getInit();

    /**
     * The Java side adds no null check, caching or validation on these returns. Whatever the
     * native code produces reaches the caller as is, and every call crosses into native code
     * again.
     */
    public static native String getCitys();

    public static native String getHomeGetTermList();

    public static native String getRegisterClauseXY();

    public static native String getUserInvestorCommitmentAgree();

    public static native String getUserInvestorCommitmentPage();

    public static native String getRegisterClauseGZ();

    public static native String getExchange();

    public static native String getTouziBuyInit();

    public static native String getDaihuanRecord();

    public static native String getToubiaoRecord();

    public static native String getGraphicsCaptcha();

    public static native String getLoginCaptcha();

    public static native String getFinancingLimitInfoByCate();

    public static native String getFinancingCreateSubject();

    public static native String getFinancingGetDraftSubject();

    public static native String getFinancingGetKeyWorkConfig();

    public static native String getFinancingPublishSubject();

    public static native String getFinancingBindLimit();

    public static native String getFinancingGetKeyWorkfunding();

    public static native String getIsVerify();

    public static native String getFuliCenterTiyanjinUse();

    public static native String getBidAuto();

    public static native String getUserRegPhoneForVerificationCode();

    public static native String getUserRegister();

    public static native String getComPayBank();

    public static native String getComCheckPaySms();

    /**
     * Uppercase runs such as SMS stay as written in the JNI symbol, so the native function name
     * must keep exactly the same capitalisation.
     */
    public static native String getComResendSMSCode();

    public static native String getAffiche();

    public static native String getAfficheDetails();

    public static native String getBankcards();

    public static native String getHomeGuideNovice();

    public static native String getHelp();

    public static native String getHelpDetails();

    public static native String getAboutUs();

    public static native String getIntegralRecord();

    public static native String getIntegralInfos();

    public static native String getInviteFriends();

    public static native String getInviteFriendsIntroduce();

    public static native String getBanks();

    public static native String getMyHb();

    public static native String getMyNotice();

    public static native String getLetterStationDetails();

    public static native String getLetterStationUpdateReadstatus();

    public static native String getAutoBidList();

    public static native String getAutoBidSetInfo();

    public static native String getAutoBidAllSwitchState();

    public static native String getAutoBidSingleSwitchState();

    public static native String getAutoBidSaveSet();

    public static native String getSafeSetNewTransPwd();

    public static native String getCheckTranPwd();

    public static native String getZhaiquanList();

    public static native String getZhaiquanDetails();

    public static native String getZhaiquanBuy();

    public static native String getAccount();

    public static native String getAccountDescription();

    public static native String getAssertDescription();

    public static native String getInvestmanageBidding();

    public static native String getInvestmanageGathering();

    public static native String getInvestmanageMakecollections();

    public static native String getBorrowingmanageBidding();

    public static native String getBorrowingmanageCancelBid();

    public static native String getBorrowingmanageAdvanceBreakBid();

    public static native String getBorrowingmanageDelete();

    public static native String getBorrowingmanageRepayment();

    public static native String getBorrowingmanageRepaymentDetails();

    public static native String getBorrowingmanageRepaymentFullamount();

    public static native String getBorrowingmanageRepaymentFullamountInfo();

    public static native String getBorrowingmanageRepaymentGet();

    public static native String getBorrowingmanageRepaymentSingle();

    public static native String getBorrowingmanageRepaymentQueryDetails();

    public static native String getAccountZhaiquanTransfereeRecord();

    public static native String getTraderecordBankrollStream();

    public static native String getTraderecordRevenueExpenditureSearch();

    public static native String getWithdrawDeposit();

    public static native String getWithdrawDepositInit();

    public static native String getWithdrawDepositConfirm();

    public static native String getAccountZhaiquanTransferable();

    public static native String getAccountZhaiquanTransfer();

    public static native String getAccountZhaiquanTransferOk();

    /**
     * These are plain static methods with no Java-side synchronization. Whether concurrent calls
     * from several threads are allowed depends on the native implementation alone.
     */
    public static native String getAccountZhaiquanTransferCancel();

    public static native String getAccountZhaiquanTransferRecord();

    public static native String getAccountZhaiquanTransferDetails();

    public static native String getAccountZhaiquanTransferGetMaturityYieldRate();

    public static native String getSubbranch();

    public static native String getBankcardFetchEdit();

    public static native String getLetterStationDelete();

    public static native String getLetterStationDeleteForMore();

    public static native String getLetterStationReadAll();

    public static native String getChongzhiPayAdd();

    public static native String getChongzhiPayConfirmClause();

    public static native String getChongzhiPayConfirmGetCaptcha();

    public static native String getChongzhiUserAvailableBandcards();

    public static native String getChongzhiUserBandcards();

    public static native String getLLPayer();

    public static native String getChongzhiPellavioPay();

    public static native String getLetterStation();

    public static native String getFuliCenter();

    public static native String getFuliCenterCoupon();

    public static native String getFuliCenterCouponVipXuqiInit();

    public static native String getFuliCenterCouponVipXuqi();

    public static native String getFuliCenterTiyanjin();

    public static native String getFuliCenterTiyanjinExplain();

    public static native String getTouziList();

    public static native String getTouziDetails();

    public static native String getTouziBuy();

    public static native String getHomeOperateData();

    public static native String getHomeAboutHongling();

    public static native String getVipLook();

    public static native String getTouziBuyStatus();

    public static native String getHomeQueryCountOnCellphoneBound();

    public static native String getHomeSignInfo();

    public static native String getHomeSign();

    public static native String getUserSaveGesturePassword();

    public static native String getUserCheckGesturePassword();

    public static native String getUserDeleteGesturePassword();

    public static native String getUserCheckIsInputTransPwd();

    public static native String getLoanDescription();

    public static native String getBindingPhoneUpdateNewtel();

    public static native String getBiddingPhoneUpdateOldtel();

    public static native String getBindingPhoneUpdateOldtelGetCaptcha();

    public static native String getBindingPhoneUpdateNewtelGetCaptcha();

    /**
     * A call runs synchronously on the calling thread, including the main thread, until the native
     * function returns.
     */
    public static native String getLogin();

    public static native String getLogout();

    public static native String getAccountDetails();

    public static native String getBorrowerInfo();

    public static native String getCooperationBiddingPurchaseNotice();

    public static native String getCooperationBiddingIsExchangeSurvey();

    public static native String getCooperationBiddingViewExchangeSurvey();

    public static native String getCooperationBiddingExchangeAgreed();

    public static native String getBankcardUnbinding();

    public static native String getBankcardBindingTelAuthenticationBankcard();

    public static native String getBankcardBindingTelAuthenticationBankcardGetCaptcha();

    public static native String getBankcardBindingArtificialAuthenticationBankcard();

    public static native String getBankcardBindingSave();

    public static native String getBindingPhone();

    public static native String getBindingPhoneGetCaptcha();

    public static native String getRealnameAuthentication();

    public static native String getRealnameAuthenticationLook();

    public static native String getVipApply();

    public static native String getVipApplyGetHongbi();

    public static native String getUserSetUsername();

    public static native String getIsCanRealnameAuthentication();

    public static native String getIsCanBankcardBinding();

    public static native String getIsCanApplyVip();

    public static native String getIsCanSetTradePassword();

    public static native String getIsCanResetTradePassword();

    public static native String getIsCanUpdateTradePassword();

    public static native String getIsCanBindingPhone();

    public static native String getIsCanUpdateBindingPhone();

    public static native String getSecuritycenter();

    /**
     * JNI symbol matching is case-sensitive, so this method's native function must use BBs exactly
     * as spelled here, not the BBS spelling of the neighbouring methods.
     */
    public static native String getBBsFocus();

    public static native String getDelBBsFocus();

    public static native String getMyFocus();

    /**
     * None of these names contains an underscore, so their JNI symbols need no escaping. A new
     * name with an underscore would require the _1 escape in the native function name.
     */
    public static native String getBBS();

    public static native String getBBSForBest();

    public static native String getBBSTopic();

    public static native String getBBSPraise();

    public static native String getBBSReply();

    public static native String getBBSReplyRecord();

    public static native String getHomeRedCurrencyDeductionList();

    public static native String getHomeRedCurrencyDeductionSwitch();

    public static native String getLoginPasswordUpdate();

    public static native String getTradePasswordUpdate();

    public static native String getTradePasswordSet();

    public static native String getTradePasswordSetGetCaptcha();

    public static native String getTradePasswordReset();

    public static native String getTradePasswordResetGetCaptcha();

    public static native String getTradePasswordResetIdentity();

    public static native String getBBSSearch();

    public static native String getBBSCommunity();

    public static native String getUserViewSurvey();

    public static native String getUserAutoBidAdd();

    public static native String getUserBirthdayCoupon();

    public static native String getUserAuthoritySwitch();

    public static native String getUserGesturePasswordLogin();

    public static native String getUserIsSaveYdy();

    /**
     * Adding a native declaration here compiles even without a matching native function. The gap
     * only appears as UnsatisfiedLinkError when the method is called.
     */
    public static native String getPustSetOnlySwitchStatus();

    public static native String getPushAllSwitchStatus();

    public static native String getXinshouTaskRule();

    public static native String getXinshouTaskGetRedPacket();

    public static native String getXinshouTaskGetRedPacketForMysteryAward();

    public static native String getXinshouTaskWeb();

    public static native String getYaoqingFriends();

    public static native String getBBSVoteInfo();

    public static native String getBBSVoteSubmit();

    public static native String getQiandaoRule();

    public static native String getForgetPasswordIdentity();

    public static native String getForgetPasswordSetNewPassword();

    /**
     * All of these are unoverloaded, so the short JNI symbol form is enough. Adding an overload
     * with parameters would require the native side to use the long form with the argument
     * signature appended.
     */
    public static native String getForgetPasswordSetNewPasswordGetCaptcha();
}
