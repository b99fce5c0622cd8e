/*
 * Drives QuizActivity through the seeded junior set (level 10, no key): answering with option and
 * slot buttons, scoring, buying hints and answers, moving to the next quiz, the full-screen image,
 * sharing, and the score dialog's appraise, offer-wall and buy paths. Score and pass state are
 * read from MyDB after each step, and dialogs are found through the shadows that track the latest
 * one shown.
 */
package com.obralio.geotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.obralio.geotest.model.QuizInfo;
import com.obralio.geotest.util.Constants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.wanpu.pay.PayConnect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class QuizActivityTest extends AppTestCase {

	/**
	 * Built-in level 10 with a null key, matching what MainActivity builds.
	 */
	private static final QuizInfo JUNIOR = quizInfo("初级", null, 10);

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void clickInDialog(int id) {
		click(ShadowDialog.getLatestDialog().findViewById(id));
	}

	private static void clickNext() {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	/**
	 * The notice is the last child of tipLayout, and its text is that child's second view, index
	 * 1.
	 */
	private static String notice(Activity activity) {
		ViewGroup tipLayout = (ViewGroup) activity.findViewById(R.id.tipLayout);
		ViewGroup notice = (ViewGroup) tipLayout.getChildAt(tipLayout.getChildCount() - 1);
		return ((TextView) notice.getChildAt(1)).getText().toString();
	}

	private static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void optionsFillSlotsAndRightAnswerPasses() {
		QuizActivity activity = startQuiz(JUNIOR, 1);
		assertEquals("中国的首都是哪座城市", text(activity, R.id.question));
		assertEquals(View.GONE, activity.findViewById(R.id.questionImage).getVisibility());
		// Quiz 1 has a two-character answer and eight options, so it shows two slots and eight
		// option buttons.
		assertEquals(2, ((ViewGroup) activity.findViewById(R.id.answerContainer)).getChildCount());
		assertEquals(8, ((ViewGroup) activity.findViewById(R.id.optionsContainer)).getChildCount());

		Button bei = option(activity, "北");
		click(bei);
		assertEquals("北", slot(activity, 0).getText().toString());
		// A used option is hidden with INVISIBLE rather than GONE, which is the state option()
		// filters on.
		assertEquals(View.INVISIBLE, bei.getVisibility());
		click(option(activity, "京"));

		// Filling the last slot with the right letters passes the quiz at once, gives 5 points for
		// a first pass, and opens the knowledge dialog titled with the answer.
		assertEquals(1, info(10, 1).getIsPass());
		assertEquals(5, score());
		AlertDialog knowledge = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("北京", shadowOf(knowledge).getTitle().toString());
		assertEquals(info(10, 1).getIntr(), message());
	}

	@Test
	public void wrongFullAnswerShowsErrorAndSlotTapEmptiesIt() {
		QuizActivity activity = startQuiz(JUNIOR, 1);
		answer(activity, "京");
		// With one of two slots filled the slot keeps its normal background; the error state
		// appears only once every slot is full.
		assertEquals(R.drawable.answer_button, background(slot(activity, 0)));
		// This click skips idling the looper, so the error background and the animation must
		// already be set by the time it returns.
		option(activity, "北").performClick();
		for (int i = 0; i < 2; i++) {
			assertEquals(R.drawable.answer_error_button, background(slot(activity, i)));
			assertNotNull(slot(activity, i).getAnimation());
		}
		assertEquals(0, info(10, 1).getIsPass());
		// A wrong answer shows no dialog.
		assertNull(ShadowDialog.getLatestDialog());

		// Tapping a filled slot turns it back into a space and shows its option again, otherwise
		// option("京") would throw. The other slot's error background is cleared as well.
		click(slot(activity, 0));
		assertEquals(Constants.SPACE, slot(activity, 0).getText().toString());
		option(activity, "京");
		assertEquals(R.drawable.answer_button, background(slot(activity, 1)));
	}

	@Test
	public void passingAnAlreadyPassedQuizScoresNothing() {
		// The quiz is passed before launch, so the right answer still opens the dialog but adds no
		// score.
		setPassed(10, 1);
		QuizActivity activity = startQuiz(JUNIOR, 1);
		answer(activity, "北京");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(0, score());
	}

	@Test
	public void nextButtonMovesOnAndLastQuizClosesScreen() {
		QuizActivity activity = startQuiz(JUNIOR, 2);
		// After quiz 2 is answered, the next button loads quiz 3 in the same activity: the title
		// becomes "3", the image replaces the question text, and the tip label shows the hint one
		// character per line.
		answer(activity, "新疆");
		clickNext();

		assertEquals("3", text(activity, R.id.titleLabel));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.questionImage).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.question).getVisibility());
		assertEquals("中\n国\n景\n点", text(activity, R.id.tipLabel));
		answer(activity, "长城");
		// Quiz 3 is the last in level 10, so the next button shows a toast and finishes the
		// activity instead of loading another quiz.
		assertFalse(activity.isFinishing());
		clickNext();

		assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cueCostsFiveUnlessFree() {
		QuizActivity activity = startQuiz(JUNIOR, 1);
		click(activity.findViewById(R.id.cueButton));
		// A hint costs 5, so with 0 points it only shows the not-enough dialog.
		assertEquals("积分不足：提示需要5积分", message());

		// With 10 points in a fresh activity, confirming spends 5, marks the quiz as tipped and
		// updates the score label.
		addScore(10);
		activity = startQuiz(JUNIOR, 1);
		click(activity.findViewById(R.id.cueButton));
		clickInDialog(R.id.confirmButton);
		assertEquals("位于华北平原北部", notice(activity));
		assertEquals(1, info(10, 1).getIsTip());
		assertEquals(5, score());
		assertEquals("5", text(activity, R.id.scoreLabel));

		// already tipped: shown again for free, no dialog
		Dialog confirm = ShadowDialog.getLatestDialog();
		click(activity.findViewById(R.id.cueButton));
		// assertSame on the latest dialog shows that no new confirm dialog was created.
		assertSame(confirm, ShadowDialog.getLatestDialog());
		assertEquals("位于华北平原北部", notice(activity));
		assertEquals(5, score());

		// Quiz 3 has no tip, so the cue shows a no-tip notice and spends nothing.
		activity = startQuiz(JUNIOR, 3);
		click(activity.findViewById(R.id.cueButton));
		assertEquals("这道题没有提示", notice(activity));
		assertEquals(5, score());
	}

	@Test
	public void answerCostsThirtyUnlessPassed() {
		QuizActivity activity = startQuiz(JUNIOR, 1);
		click(activity.findViewById(R.id.answerButton));
		// The answer costs 30, so with 0 points it only shows the not-enough dialog.
		assertEquals("积分不足：答案需要30积分", message());

		addScore(40);
		activity = startQuiz(JUNIOR, 1);
		click(activity.findViewById(R.id.answerButton));
		clickInDialog(R.id.confirmButton);
		assertEquals("北", slot(activity, 0).getText().toString());
		assertEquals("京", slot(activity, 1).getText().toString());
		assertEquals(1, info(10, 1).getIsPass());
		// The bought answer fills the slots, which passes the quiz and earns the usual 5: 40 + 5 -
		// 30 = 15.
		assertEquals(40 + 5 - 30, score());

		setPassed(10, 2);
		// On a quiz that is already passed, the answer button opens the knowledge dialog directly,
		// and the score stays at 15.
		activity = startQuiz(JUNIOR, 2);
		click(activity.findViewById(R.id.answerButton));
		assertEquals("新疆", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(15, score());
	}

	@Test
	public void imageTapShowsSameBitmapFullScreen() {
		QuizActivity activity = startQuiz(JUNIOR, 3);
		ImageView image = (ImageView) activity.findViewById(R.id.questionImage);
		// The full-screen dialog must hold the very same Bitmap object, and a tap on it dismisses
		// the dialog.
		click(image);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view holds the ImageView as its first child, where setContentView
		// put it.
		ImageView full = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(((BitmapDrawable) image.getDrawable()).getBitmap(),
				((BitmapDrawable) full.getDrawable()).getBitmap());
		click(full);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void shareSendsQuestionOrTypePromptWithImage() {
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		QuizActivity activity = startQuiz(JUNIOR, 1);
		// A text quiz shares the question followed by " ?" with both share targets and shows the
		// same text in a toast.
		click(activity.findViewById(R.id.shareButton));
		assertEquals("中国的首都是哪座城市 ?", ShadowToast.getTextOfLatestToast());
		assertEquals("中国的首都是哪座城市 ?", service.getShareMedia(WeiXinShareContent.class).getShareContent());
		assertEquals("中国的首都是哪座城市 ?", service.getShareMedia(CircleShareContent.class).getShareContent());

		activity = startQuiz(JUNIOR, 3);
		// An image quiz attaches the image to both targets, shows a prompt in the toast and leaves
		// the first target's text content null.
		click(activity.findViewById(R.id.shareButton));
		assertEquals("是中国哪个景点 ?", ShadowToast.getTextOfLatestToast());
		assertNotNull(service.getShareMedia(WeiXinShareContent.class).getImage().getBitmap());
		assertNull(service.getShareMedia(WeiXinShareContent.class).getShareContent());
		assertNotNull(service.getShareMedia(CircleShareContent.class).getImage().getBitmap());
	}

	@Test
	public void appraiseGivesHundredOnceWhenMarketResolves() {
		QuizActivity activity = startQuiz(JUNIOR, 1);
		click(activity.findViewById(R.id.scoreButton));
		// When no activity resolves the market URI, appraising starts nothing and awards no
		// points.
		clickInDialog(R.id.appraiseButton);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, score());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obralio.geotest"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		// Once a resolver is registered for the exact market intent, the same tap opens it and
		// awards 100 points.
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(market, store);
		click(activity.findViewById(R.id.scoreButton));
		clickInDialog(R.id.appraiseButton);
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
		assertEquals(100, score());
		assertEquals("100", text(activity, R.id.scoreLabel));

		click(activity.findViewById(R.id.scoreButton));
		Button appraise = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.appraiseButton);
		// After appraising, the appraise button is disabled and relabelled, so the 100 points
		// cannot be earned twice.
		assertFalse(appraise.isEnabled());
		assertEquals("已评价", appraise.getText().toString());
	}

	@Test
	public void offerWallPointsGoToScoreOnce() {
		// 20 points are waiting with the offer wall before launch; the second loop pass shows that
		// collecting again adds nothing.
		AppConnect.getInstance(context).awardPoints(20);
		QuizActivity activity = startQuiz(JUNIOR, 1);
		for (int i = 0; i < 2; i++) {
			click(activity.findViewById(R.id.scoreButton));
			clickInDialog(R.id.preferButton);
			assertEquals(20, score());
			assertEquals("20", text(activity, R.id.scoreLabel));
		}
	}

	@Test
	public void buyingUnpaidKeepsScoreAndPaidAddsByPrice() {
		QuizActivity activity = startQuiz(JUNIOR, 1);
		click(activity.findViewById(R.id.scoreButton));
		clickInDialog(R.id.buyButton1);
		// An unpaid purchase only shows a toast and leaves the score at 0.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未支付"));
		assertEquals(0, score());

		// The paid flag is cleared in finally, so it is off again even when an assertion fails.
		PayConnect.getInstance(context).setPaidForTest(true);
		try {
			int[] buttons = { R.id.buyButton1, R.id.buyButton2, R.id.buyButton3 };
			// The totals are cumulative: the three packs add 100, 300 and 500, giving 100, 400 and
			// 900.
			int[] totals = { 100, 400, 900 };
			for (int i = 0; i < 3; i++) {
				click(activity.findViewById(R.id.scoreButton));
				clickInDialog(buttons[i]);
				assertEquals(totals[i], score());
			}
		} finally {
			PayConnect.getInstance(context).setPaidForTest(false);
		}
	}

	@Test
	public void bannerAndAnalyticsReachStandIns() {
		// Launched without a seq extra; only the banner log and the resume and pause analytics
		// logs are checked.
		Intent intent = new Intent(context, QuizActivity.class).putExtra("info", JUNIOR);
		ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
		assertEquals("no banner ad shown in layout " + R.id.AdLinearLayout,
				ShadowLog.getLogsForTag("AppConnect").get(0).msg);
		controller.pause();
		assertEquals("onResume QuizActivity", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
		assertEquals("onPause QuizActivity", ShadowLog.getLogsForTag("MobclickAgent").get(1).msg);
	}
}
