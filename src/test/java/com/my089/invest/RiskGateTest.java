/*
 * Tests of the gates a bid or a cooperation project must pass before the server accepts it. Each
 * test sets a flag or level on the store's Risk record for the logged-in user. It then drives the
 * dialog, web view or detail page that the gate shows, and checks what the store recorded.
 * waitForRequest ties each click to the server request it must send, so the checks that follow see
 * the store after that request. The post helper acts as the survey web page by sending a form with
 * the user's session cookie.
 */
package com.my089.invest;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.my089.R;
import com.my089.activity.investment.FengxianTestActivity;
import com.my089.activity.investment.touzidetail.TouziPageDetailActivity;
import com.my089.activity.main.MainActivity;
import com.my089.server.InvestApi;
import com.my089.server.Store;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gates before lending: the cooperation project's agreement and risk questionnaire, the
 * risk disclosure, the questionnaire and the risk level that a bid must fit, the e-signature.
 */
public class RiskGateTest extends InvestTestBase {

    @Test
    public void cooperationProjectOpensAfterAgreementAndQuestionnaire() throws Exception {
        Store.User user = logIn();
        MainActivity main = openInvestTab();
        // Tapping this project makes the app ask the server whether the exchange survey is done,
        // and the answer opens the agreement dialog.
        waitForRequest("/CooperationBiddingIsExchangeSurvey", () -> tapProject(main, "合作机构项目"));
        ((CheckBox) dialog().findViewById(R.id.checkBox_fengxianTest_agreeClause)).setChecked(true);
        // The clause box is ticked first, so the right button records the agreement instead of
        // being refused.
        waitForRequest("/CooperationBiddingExchangeAgreed", () -> clickInDialog(R.id.dialogRightBtn));
        assertTrue(dialogTexts().contains(main.getString(R.string.str_fengxian_test_confirm_message)));
        clickInDialog(R.id.dialogRightBtn);

        FengxianTestActivity survey = follow(main, FengxianTestActivity.class);
        WebView page = survey.findViewById(R.id.webView_fengxian_test);
        // The survey activity's web view loads the server's survey page rather than a bundled one.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/CooperationBiddingViewExchangeSurvey"));
        // what the page does: post the answers, then tell the app through its "app" bridge
        String answer = post(user, "/CooperationBiddingViewExchangeSurvey", "q1=3&q2=3&q3=2&q4=3&q5=3");
        // Pulls the single-quoted argument of the fengxianTestSuccess call out of the page the
        // server returned; group 1 is the text between the quotes.
        Matcher told = Pattern.compile("fengxianTestSuccess\\('([^']*)'\\)").matcher(answer);
        assertTrue(told.find());
        // Passes that text to the app through the same bridge method the page would call, and the
        // app shows it in a dialog.
        callBridge(page, "fengxianTestSuccess", told.group(1));
        assertTrue(dialogTexts().contains(told.group(1)));
        clickInDialog(R.id.dialogRightBtn);

        follow(main, TouziPageDetailActivity.class);
        InvestApi.Risk risk = store().invest.risk(user);
        assertTrue(risk.exchangeAgreed);
        // After the posted answers, the store holds the agreement and risk level 4.
        assertEquals(4, risk.level);
    }

    @Test
    public void firstBidAsksToAgreeToTheRiskDisclosure() {
        Store.User user = logIn();
        readyToBid(user, "10000");
        // With the disclosure not yet agreed, the first buy click shows the disclosure page
        // instead of placing a bid.
        store().invest.risk(user).revealAgreed = false;
        TouziPageDetailActivity detail = openProject("经营周转借款");
        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        waitForRequest("/TouziBuy", () -> click(detail, R.id.btn_touzi_details_buy));
        WebView disclosure = detail.findViewById(R.id.fxWebView);
        assertEquals(server.url() + "/home/riskReveal", shadowOf(disclosure).getLastLoadedUrl());
        waitForRequest("/home/agreeRiskReveal/", () -> click(detail, R.id.fxAgree));
        assertTrue(store().invest.risk(user).revealAgreed);

        // Once agreed, the same click places the bid, and 10000 - 1000 = 9000 is left.
        submitBid(() -> click(detail, R.id.btn_touzi_details_buy));
        assertEquals(0, user.balance.compareTo(new BigDecimal("9000")));
    }

    @Test
    public void bidsNeedTheQuestionnaireAndMustFitTheRiskLevel() {
        Store.User user = logIn();
        readyToBid(user, "50000");
        InvestApi.Risk risk = store().invest.risk(user);
        // Level 0 stands for no questionnaire taken, so the buy is answered with the NO_SURVEY
        // message and a link to the evaluation page.
        risk.level = 0;
        TouziPageDetailActivity detail = openProject("经营周转借款");
        type(detail, R.id.editTxt_touzi_details_buy, "30000");
        waitForRequest("/TouziBuy", () -> click(detail, R.id.btn_touzi_details_buy));
        assertTrue(visibleTexts(detail).contains(InvestApi.NO_SURVEY));
        clickText(detail, "测评");
        assertEquals(server.url() + "/home/riskEvaluation/", openedPage(detail));

        // At level 1 the same 30000 bid is refused with OVER_RISK and a retest link, and no bid is
        // recorded.
        risk.level = 1;
        waitForRequest("/TouziBuy", () -> click(detail, R.id.btn_touzi_details_buy));
        assertTrue(visibleTexts(detail).contains(InvestApi.OVER_RISK));
        assertTrue(visibleTexts(detail).contains("重新评测"));
        assertTrue(project("经营周转借款").bids.isEmpty());
    }

    @Test
    public void firstBidAsksForTheElectronicSignatureConsent() {
        Store.User user = logIn();
        readyToBid(user, "10000");
        // With the signature consent unset, the buy click shows the consent form; submitting it
        // records consent but places no bid.
        store().invest.risk(user).signAgreed = false;
        TouziPageDetailActivity detail = openProject("经营周转借款");
        type(detail, R.id.editTxt_touzi_details_buy, "1000");
        waitForRequest("/TouziBuy", () -> click(detail, R.id.btn_touzi_details_buy));
        ((CheckBox) detail.findViewById(R.id.checkBox_isAgreeElectronSign)).setChecked(true);
        waitForRequest("/home/agreeElectronicSignature/", () -> click(detail, R.id.button_submit));
        assertTrue(store().invest.risk(user).signAgreed);
        assertTrue(project("经营周转借款").bids.isEmpty());
    }

    /** Posts a form as the logged-in user's web page does, and returns the answer. */
    private String post(Store.User user, String path, String form) throws Exception {
        String session = null;
        // Finds the session key whose user is this same object, compared by identity.
        for (Map.Entry<String, Store.User> entry : store().sessions.entrySet()) {
            session = entry.getValue() == user ? entry.getKey() : session;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestProperty("Cookie", Store.SESSION_COOKIE + "=" + session);
        // Turning on output makes the connection send the form as a POST body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Getting the input stream sends the request and reads the answer into a buffer until the
        // stream ends.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }
}
