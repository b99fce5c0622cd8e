/*
 * Runs one quiz question screen. It reads a GeoInfo and QuizInfo from the fragment arguments,
 * shows the question as text or as an image, and lays out one empty answer slot per answer
 * character plus a shuffled grid of option buttons. Each option tap fills the next slot and
 * rechecks the answer. A full match marks the question passed in MyDB, credits points on the first
 * pass and opens a KnowledgeFragment; a full wrong answer shakes the slots. Hints and revealed
 * answers cost points, checked against the score label's tag, and points can be added by a store
 * rating, an AppConnect offers wall or a PayConnect purchase.
 */
package com.obralio.geotest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;
import cn.waps.AppListener;
import cn.waps.UpdatePointsNotifier;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.wanpu.pay.PayConnect;
import com.wanpu.pay.PayResultListener;
import com.obralio.geotest.db.MyDB;
import com.obralio.geotest.model.GeoInfo;
import com.obralio.geotest.model.QuizInfo;
import com.obralio.geotest.util.Constants;
import com.obralio.geotest.util.DialogUtil;
import com.obralio.geotest.util.StringUtil;
import com.obralio.geotest.util.TypesUtil;
import com.obralio.geotest.util.UmengUtil;
import com.obralio.geotest.widget.FontTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the click listener for every option button, so the answer-checking logic lives in
 * onClick at the end of the class.
 */
public class QuizFragment extends Fragment implements OnClickListener {

    /**
     * Points credited for a successful payment of 1; addScore in MyPayResultListener maps the paid
     * amount to these values, and the score dialog prints them on the buy buttons.
     */
    private static final int BUY_SCORE1 = 100;
    /**
     * Points credited for a payment of 2.
     */
    private static final int BUY_SCORE2 = 300;
    /**
     * Points credited for a payment of 3.
     */
    private static final int BUY_SCORE3 = 500;
    private static final String INFO = "info";
    private static final String QUIZ_INFO = "quizinfo";
    /**
     * Number of option buttons per row. It sets both the button width in calButtonSize and the
     * wrap point of the grid in getOptionLayoutParams.
     */
    private static final int ROW_NUM = 8;
    private RelativeLayout questionContainer;
    private LinearLayout answerContainer;
    private RelativeLayout optionsContainer;
    /**
     * One entry per answer character, in answer order. onClick fills them from the first unfilled
     * entry onward.
     */
    private List<AnswerButton> answerButtons;
    /**
     * Shuffled option buttons. Their view ids run upward from 100 in list order, which the grid
     * layout rules depend on.
     */
    private List<Button> optionButtons;
    private GeoInfo geoInfo;
    private QuizInfo quizInfo;
    private TextView questionTv;
    private ImageView questionImage;
    private Button returnButton;
    private Button cueButton;
    private Button answerButton;
    private Button shareButton;
    private Button scoreButton;

    /**
     * Square side length in pixels shared by answer slots and option buttons, set by calButtonSize
     * before any button is built.
     */
    private int buttonWidth;
    private int buttonMargin;

    private TextView scoreLabel;
    private FontTextView titleLabel;
    private TextView tipLabel;
    /**
     * Created together with the fragment, so it posts work to the looper of the thread that
     * constructed the fragment rather than the thread of a library callback.
     */
    private Handler handler = new Handler();

    /**
     * Passes both models through the arguments bundle so they are present again when the framework
     * recreates the fragment; onCreateView reads them back by the same keys.
     */
    public static QuizFragment newInstance(GeoInfo info, QuizInfo quizInfo) {
        QuizFragment frg = new QuizFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INFO, info);
        bundle.putParcelable(QUIZ_INFO, quizInfo);
        frg.setArguments(bundle);
        return frg;
    }

    public interface QuizDataAdapter {
        public void nextQuestion();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz, container,
                false);
        questionContainer = (RelativeLayout) rootView
                .findViewById(R.id.questionContainer);
        answerContainer = (LinearLayout) rootView
                .findViewById(R.id.answerContainer);
        optionsContainer = (RelativeLayout) rootView
                .findViewById(R.id.optionsContainer);

        questionTv = (TextView) rootView.findViewById(R.id.question);
        questionImage = (ImageView) rootView.findViewById(R.id.questionImage);
        returnButton = (Button) rootView.findViewById(R.id.returnButton);
        scoreLabel = (TextView) rootView.findViewById(R.id.scoreLabel);
        titleLabel = (FontTextView) rootView.findViewById(R.id.titleLabel);
        tipLabel = (TextView) rootView.findViewById(R.id.tipLabel);

        cueButton = (Button) rootView.findViewById(R.id.cueButton);
        answerButton = (Button) rootView.findViewById(R.id.answerButton);
        shareButton = (Button) rootView.findViewById(R.id.shareButton);
        scoreButton = (Button) rootView.findViewById(R.id.scoreButton);

        // Both models must be read before the setup calls below, since each of those uses geoInfo.
        // calButtonSize must run before setAnswerContainer and setOptionsContainer, which size
        // their buttons from buttonWidth.
        geoInfo = getArguments().getParcelable(INFO);
        quizInfo = getArguments().getParcelable(QUIZ_INFO);
        setTipLabel();
        setSeqLabel();
        // Also seeds the score tag that the hint and answer buttons cast to Integer when clicked.
        setScoreLabel();
        calButtonSize();
        setActionButton();
        setQuestion(geoInfo);
        setAnswerContainer(geoInfo);
        setOptionsContainer(geoInfo);
        setCueButton();
        setAnswerButton();
        setShareButton();
        setScoreButton();
        return rootView;
    }

    /**
     * Only image questions get a tip line. For levels below 100 it comes from the question type;
     * for higher levels the question text itself is shown, because setQuestion hides the text view
     * when an image loads.
     */
    private void setTipLabel() {
        if (!StringUtil.isBlank(geoInfo.getImage())) {
            if (geoInfo.getLevel() < 100) {
                String tip = TypesUtil.getTipByType(geoInfo.getType());
                tipLabel.setText(tip);
            } else {
                tipLabel.setText(geoInfo.getQuestion());
            }
        }
    }

    private void setSeqLabel() {
        titleLabel.setText(String.valueOf(geoInfo.getSeq()));
    }

    /**
     * Stores the score both as display text and as an Integer tag. The click handlers read the tag
     * to decide whether a paid hint or answer can be afforded without opening the database again.
     * Every score change in this class calls this method afterward so the two stay in sync.
     */
    private void setScoreLabel() {
        MyDB db = MyDB.getInstance(getActivity());
        db.open();
        int score = db.getScore();
        db.close();
        scoreLabel.setText(String.valueOf(score));
        scoreLabel.setTag(score);
    }

    /**
     * Splits the screen width, minus the options container's side margins, into ROW_NUM equal
     * cells and then removes a margin on each side. For example, 1080 px wide with 20 px side
     * margins gives 1040 / 8 = 130 per cell; with a 4 px button margin the side is 130 - 8 = 122
     * px.
     */
    private void calButtonSize() {
        buttonMargin = getResources().getDimensionPixelSize(
                R.dimen.answer_button_margin);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int totalWidth = dm.widthPixels
                - getResources().getDimensionPixelSize(
                        R.dimen.options_container_margin_left)
                - getResources().getDimensionPixelSize(
                        R.dimen.options_container_margin_right);
        int width = totalWidth / ROW_NUM;
        buttonWidth = width - buttonMargin * 2;
    }

    private void setActionButton() {
        returnButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }

        });
    }

    /**
     * An image, when present, replaces the text question and can be tapped to open full screen. If
     * loading throws IOException, the stack trace is printed and neither view's visibility is
     * changed, so the layout keeps its inflated defaults.
     */
    private void setQuestion(GeoInfo info) {
        questionTv.setText(info.getQuestion());
        if (!StringUtil.isBlank(info.getImage())) {
            try {
                final Bitmap bm = getBitmap(info);
                questionImage.setImageBitmap(bm);
                questionImage.setVisibility(View.VISIBLE);
                questionImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Captures the already decoded bitmap, so opening the full-screen view
                        // does not read the file again.
                        FullscreenImageFragment frg = FullscreenImageFragment
                                .getInstance(bm);
                        frg.show(getFragmentManager(), null);
                    }
                });
                questionTv.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            questionTv.setVisibility(View.VISIBLE);
            questionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Levels below 100 load the image from the bundled assets. Higher levels read it from a folder
     * named by quizInfo.getKey() inside the app's external files directory, so quizInfo must be
     * set before this runs.
     */
    private Bitmap getBitmap(GeoInfo info) throws IOException {
        Bitmap bm = null;
        if (info.getLevel() < 100) {
            InputStream is = getActivity().getAssets().open(info.getImage());
            bm = BitmapFactory.decodeStream(is);
            is.close();
        } else {
            File dir = new File(getActivity().getExternalFilesDir(null),
                    quizInfo.getKey());
            InputStream is = new FileInputStream(new File(dir,
                    info.getImage()));
            bm = BitmapFactory.decodeStream(is);
            is.close();
        }
        return bm;
    }

    /**
     * Builds one slot per character of the answer, all sharing one square LayoutParams instance.
     * Tapping a slot empties it and clears the red error background from every slot, so the player
     * can correct a wrong attempt one character at a time.
     */
    private void setAnswerContainer(GeoInfo info) {
        answerButtons = new ArrayList<AnswerButton>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                buttonWidth, buttonWidth);
        params.setMargins(buttonMargin, buttonMargin, buttonMargin,
                buttonMargin);
        for (int i = 0; i < info.getAnswer().length(); i++) {
            final Button ansItem = new Button(getActivity());
            ansItem.setLayoutParams(params);
            ansItem.setText(Constants.SPACE);
            ansItem.setBackgroundResource(R.drawable.answer_button);
            ansItem.setTextColor(getResources().getColor(R.color.white));
            final AnswerButton ab = new AnswerButton(ansItem);
            answerButtons.add(ab);
            ansItem.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ab.empty();
                    restoreAnswerButtonBg();
                }
            });
            answerContainer.addView(ansItem);
        }
    }

    private void restoreAnswerButtonBg() {
        for (AnswerButton ab : answerButtons) {
            ab.getTargetButton().setBackgroundResource(R.drawable.answer_button);
        }
    }

    /**
     * Arrays.asList returns a view backed by the options array, so the shuffle also reorders the
     * array held by geoInfo. Each button gets its layout params from the current i before setId
     * increments it, which keeps the id used in the layout rules equal to the button's own id.
     */
    private void setOptionsContainer(GeoInfo info) {
        optionButtons = new ArrayList<Button>();
        int i = 100;
        List<String> options = Arrays.asList(info.getOptions());
        Collections.shuffle(options);
        for (String option : options) {
            Button optItem = new Button(getActivity());
            optItem.setLayoutParams(getOptionLayoutParams(i));
            optItem.setText(option);
            optItem.setId(i++);
            optItem.setOnClickListener(this);
            optItem.setBackgroundResource(R.drawable.option_button);
            optItem.setTextColor(getResources().getColor(R.color.white));
            optionButtons.add(optItem);
            optionsContainer.addView(optItem);
        }
    }

    /**
     * Places buttons in a ROW_NUM-wide grid by view id. Id 100 sits at the top left. An id whose
     * offset from 100 is a multiple of 8 starts a new row below the button 8 ids earlier. Any
     * other id sits right of the previous id. For example, 108 goes below 100, and 109 goes right
     * of 108.
     */
    private LayoutParams getOptionLayoutParams(int id) {
        LayoutParams params = new LayoutParams(buttonWidth, buttonWidth);
        params.setMargins(buttonMargin, buttonMargin, buttonMargin,
                buttonMargin);
        if (id == 100) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            int column = (id - 100) % ROW_NUM;
            if (column == 0) {
                params.addRule(RelativeLayout.BELOW, id - ROW_NUM);
            } else {
                params.addRule(RelativeLayout.RIGHT_OF, id - 1);
                params.addRule(RelativeLayout.ALIGN_BASELINE, id - 1);
            }
        }
        return params;
    }

    private void setCueButton() {
        cueButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hint is free when the question is already passed, when a hint was already
                // bought (isTip), or when there is no tip text. In the last case giveTip only
                // shows the no-tip notice. Otherwise the cached score decides between the
                // not-enough-points dialog and the paid confirmation.
                if (geoInfo.getIsPass() == 1 || geoInfo.getIsTip() == 1
                        || StringUtil.isBlank(geoInfo.getTip())) {
                    giveTip();
                } else {

                    int score = (Integer) scoreLabel.getTag();
                    DialogFragment dialog;
                    if (score < Constants.SCORE_PER_TIP) {
                        dialog = DialogUtil.getScoreNotEnoughDialog(
                                String.valueOf(Constants.SCORE_PER_TIP),
                                getResources().getString(R.string.cue));
                    } else {
                        dialog = getCueDialog();
                    }
                    // Non-cancelable, so only the dialog's own buttons can close it.
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), null);
                }
            }

        });
    }

    private void setAnswerButton() {
        answerButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A passed question reveals its answer for free. Unlike the hint button, having
                // bought a hint gives no discount here.
                if (geoInfo.getIsPass() == 1) {
                    giveAnswer();
                } else {
                    int score = (Integer) scoreLabel.getTag();
                    DialogFragment dialog;
                    if (score < Constants.SCORE_PER_ANSWER) {
                        dialog = DialogUtil.getScoreNotEnoughDialog(
                                String.valueOf(Constants.SCORE_PER_ANSWER),
                                getResources().getString(R.string.answer));
                    } else {
                        dialog = getAnswerDialog();
                    }
                    dialog.setCancelable(false);
                    dialog.show(getFragmentManager(), null);
                }
            }

        });
    }

    /**
     * Confirmation for a paid hint. Confirm shows the tip first and then deducts SCORE_PER_TIP,
     * and reduceScore refreshes the score label and its tag.
     */
    private DialogFragment getCueDialog() {
        DialogFragment dialog = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                View view = getActivity().getLayoutInflater().inflate(
                        R.layout.cue_dialog, null);

                TextView title = (TextView) view.findViewById(R.id.title);
                TextView content = (TextView) view.findViewById(R.id.content);
                Button confirmButton = (Button) view
                        .findViewById(R.id.confirmButton);
                Button cancelButton = (Button) view
                        .findViewById(R.id.cancelButton);
                title.setText(R.string.cue);
                content.setText(getResources().getString(R.string.cue_confirm,
                        String.valueOf(Constants.SCORE_PER_TIP)));
                confirmButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        giveTip();
                        reduceScore(Constants.SCORE_PER_TIP);
                        dismiss();
                    }
                });
                cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                builder.setView(view);

                return builder.create();
            }

        };
        return dialog;
    }

    /**
     * Confirmation for revealing the answer. Confirm fills the slots through giveAnswer, which can
     * end in a correct-answer onClick that shows the KnowledgeFragment, and then deducts
     * SCORE_PER_ANSWER.
     */
    private DialogFragment getAnswerDialog() {
        DialogFragment dialog = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                View view = getActivity().getLayoutInflater().inflate(
                        R.layout.cue_dialog, null);

                TextView title = (TextView) view.findViewById(R.id.title);
                TextView content = (TextView) view.findViewById(R.id.content);
                Button confirmButton = (Button) view
                        .findViewById(R.id.confirmButton);
                Button cancelButton = (Button) view
                        .findViewById(R.id.cancelButton);
                title.setText(R.string.cue);
                content.setText(getResources().getString(
                        R.string.answer_confirm, String.valueOf(Constants.SCORE_PER_ANSWER)));
                confirmButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        giveAnswer();
                        reduceScore(Constants.SCORE_PER_ANSWER);
                        dismiss();
                    }
                });
                cancelButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                builder.setView(view);

                return builder.create();
            }

        };
        return dialog;
    }

    /**
     * Receives PayConnect results for purchases started by buyScore. Only resultCode 0 is treated
     * as success: it credits points, closes the payment view and confirms the order. Any other
     * code only shows the returned message.
     */
    public class MyPayResultListener implements PayResultListener {

        @Override
        public void onPayFinish(Context payViewContext, String order_id,
                int resultCode, String resultString, int payType,
                float amount, String goods_name) {
            if (resultCode == 0) {
                addScore(amount);
                Toast.makeText(getActivity(), resultString + ":" + amount + "元",
                        Toast.LENGTH_LONG).show();
                PayConnect.getInstance(getActivity()).closePayView(
                        payViewContext);

                PayConnect.getInstance(getActivity()).confirm(order_id,
                        payType);
            } else {
                Toast.makeText(getActivity(), resultString, Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Maps the float amount exactly: 1 gives 100, 2 gives 300 and 3 gives 500. Any other
         * amount adds 0 points, though the label is still refreshed.
         */
        private void addScore(float amount) {
            int score = 0;
            if (amount == 1f) {
                score = BUY_SCORE1;
            } else if (amount == 2f) {
                score = BUY_SCORE2;
            } else if (amount == 3f) {
                score = BUY_SCORE3;
            }
            MyDB db = MyDB.getInstance(getActivity());
            db.open();
            db.addScore(score);
            db.close();
            setScoreLabel();
        }

    }

    /**
     * Shows the tip, or a no-tip notice, for 3 seconds in the tipLayout area. Only a real tip sets
     * isTip on the model and in the database, which makes later hint taps free under the check in
     * setCueButton.
     */
    private void giveTip() {
        Configuration cfg = new Configuration.Builder().setDispalyDuration(3000)
                .setTextGravity(Gravity.CENTER_VERTICAL).build();
        if (StringUtil.isBlank(geoInfo.getTip())) {
            NiftyNotificationView
                    .build(getActivity(), getResources().getText(R.string.no_tip),
                            Effects.flip, R.id.tipLayout, cfg)
                    .setIcon(R.drawable.lion).show();
        } else {
            NiftyNotificationView
                    .build(getActivity(), geoInfo.getTip(), Effects.flip,
                            R.id.tipLayout, cfg).setIcon(R.drawable.lion)
                    .show();
            geoInfo.setIsTip(1);
            MyDB db = MyDB.getInstance(getActivity());
            db.open();
            db.setTiped(geoInfo.getId());
            db.close();
        }
    }

    /**
     * Clears every slot and then replays the answer as option taps. For each answer character it
     * passes the first option button whose text matches to onClick. Visibility is not checked
     * during the search. The taps fill the slots in order, and the last one runs the correctness
     * check that marks the question passed.
     */
    private void giveAnswer() {
        for (AnswerButton ab : answerButtons) {
            ab.empty();
        }
        restoreAnswerButtonBg();
        for (int i = 0; i < geoInfo.getAnswer().length(); i++) {
            String aChar = geoInfo.getAnswer().substring(i, i + 1);
            for (Button btn : optionButtons) {
                if (aChar.equals(btn.getText())) {
                    this.onClick(btn);
                    break;
                }
            }
        }
    }

    /**
     * Writes the deduction to MyDB and then reloads the label, so the cached tag reflects the new
     * balance for the next affordability check.
     */
    private void reduceScore(int score) {
        MyDB db = MyDB.getInstance(getActivity());
        db.open();
        db.reduceScore(score);
        db.close();
        setScoreLabel();
    }

    private void setShareButton() {
        shareButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtil.shareQuestion(geoInfo, getActivity());
            }

        });
    }

    /**
     * Registers the offers-close listener before showing the score dialog, so closing the offers
     * wall opened from the dialog's prefer button triggers showWapsScore to collect any points
     * earned there.
     */
    private void setScoreButton() {
        scoreButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConnect.getInstance(getActivity()).setOffersCloseListener(
                        new AppListener() {

                            @Override
                            public void onOffersClose() {
                                showWapsScore();
                            }
                        });
                DialogFragment dialog = getScoreFreeDialog();
                dialog.show(getFragmentManager(), null);
            }

        });
    }

    /**
     * Fetches the offers-wall point balance. A positive balance is added to the local score and
     * then spent remotely, so the same points are not credited again on the next fetch. The label
     * refresh is posted through handler because it touches views from inside the library callback.
     * A failed fetch is ignored.
     */
    private void showWapsScore() {
        AppConnect.getInstance(getActivity()).getPoints(
                new UpdatePointsNotifier() {

                    @Override
                    public void getUpdatePoints(String pointsName, int points) {
                        if (points > 0) {
                            MyDB db = MyDB.getInstance(getActivity());
                            db.open();
                            db.addScore(points);
                            db.close();
                            AppConnect.getInstance(getActivity()).spendPoints(
                                    points);
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    setScoreLabel();
                                }
                            });
                        }
                    }

                    @Override
                    public void getUpdatePointsFailed(String error) {
                    }
                });
    }

    /**
     * Offers four ways to earn points: rating the app once, the offers wall, and three purchase
     * tiers whose button text shows the price and the BUY_SCORE value. Whether the app was already
     * rated is read from MyDB each time the dialog is built.
     */
    private DialogFragment getScoreFreeDialog() {
        DialogFragment dialog = new DialogFragment() {

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                View view = getActivity().getLayoutInflater().inflate(
                        R.layout.score_free_dialog, null);

                TextView title = (TextView) view.findViewById(R.id.title);
                Button appraiseButton = (Button) view
                        .findViewById(R.id.appraiseButton);
                Button preferButton = (Button) view
                        .findViewById(R.id.preferButton);
                Button buyButton1 = (Button) view.findViewById(R.id.buyButton1);
                buyButton1.setText(getResources().getString(
                        R.string.buy_score, String.valueOf(1),
                        String.valueOf(BUY_SCORE1)));
                Button buyButton2 = (Button) view.findViewById(R.id.buyButton2);
                buyButton2.setText(getResources().getString(
                        R.string.buy_score, String.valueOf(2),
                        String.valueOf(BUY_SCORE2)));
                Button buyButton3 = (Button) view.findViewById(R.id.buyButton3);
                buyButton3.setText(getResources().getString(
                        R.string.buy_score, String.valueOf(3),
                        String.valueOf(BUY_SCORE3)));
                title.setText(R.string.score_get);
                appraiseButton.setText(getResources().getString(
                        R.string.give_appraise, String.valueOf(Constants.SCORE_GIVE_APPRAISE)));
                MyDB db = MyDB.getInstance(getActivity());
                db.open();
                if (db.isAppraised()) {
                    appraiseButton.setEnabled(false);
                    appraiseButton.setText(R.string.already_appraised);
                    db.close();
                } else {
                    db.close();
                    appraiseButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The store intent is started only if at least one activity resolves
                            // it. The rating bonus and the appraised flag are recorded only in
                            // that case. The dialog is dismissed either way, and with no store app
                            // installed nothing is credited.
                            boolean isIntentSafe = false;
                            Uri uri = Uri
                                    .parse("market://details?id=com.obralio.geotest");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            PackageManager pm = getActivity()
                                    .getPackageManager();
                            List<ResolveInfo> activities = pm
                                    .queryIntentActivities(intent, 0);

                            if (activities.size() > 0) {
                                isIntentSafe = true;
                            }
                            if (isIntentSafe) {
                                startActivity(intent);
                                MyDB db = MyDB.getInstance(getActivity());
                                db.open();
                                db.addScore(Constants.SCORE_GIVE_APPRAISE);
                                db.setAppraised();
                                db.close();
                                setScoreLabel();
                            }
                            dismiss();
                        }
                    });
                }

                preferButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppConnect.getInstance(getActivity()).showOffers(
                                getActivity());
                        dismiss();
                    }
                });

                buyButton1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        buyScore(1);
                        dismiss();
                    }
                });
                buyButton2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        buyScore(2);
                        dismiss();
                    }
                });
                buyButton3.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        buyScore(3);
                        dismiss();
                    }
                });

                builder.setView(view);

                return builder.create();
            }

        };
        return dialog;
    }

    /**
     * Builds the order id from the device id followed by the current time in milliseconds, and
     * uses the device id as the user id. The money values passed here (1, 2 or 3) match the
     * amounts that MyPayResultListener.addScore converts to points.
     */
    private void buyScore(int money) {
        final String userId = PayConnect.getInstance(getActivity()).getDeviceId(
                getActivity());
        PayConnect.getInstance(getActivity()).pay(getActivity(),
                userId + System.currentTimeMillis(), userId, money, getResources().getString(R.string.goods_name),
                getResources().getString(R.string.goods_name), null, new MyPayResultListener());
    }

    @Override
    public void onClick(View v) {
        // Moves the tapped option into the first unfilled slot and hides it. When every slot is
        // already full, nothing moves, but the check below still runs.
        Button button = (Button) v;
        for (AnswerButton ab : answerButtons) {
            if (!ab.isFill()) {
                ab.setSrcButton(button);
                button.setVisibility(View.INVISIBLE);
                break;
            }
        }
        // Joins the current text of every slot in order and records whether any slot is still
        // unfilled.
        StringBuilder answer = new StringBuilder();
        boolean isAllFill = true;
        for (AnswerButton ab : answerButtons) {
            answer.append(ab.getTargetButton().getText());
            if (!ab.isFill()) {
                isAllFill = false;
            }
        }
        // Only an exact match against the full answer string counts. setPassed is written every
        // time, but the SCORE_PER_QUIZ reward is added only when the model was not already passed,
        // so replaying a solved question earns nothing.
        if (answer.toString().equals(geoInfo.getAnswer())) {
            MyDB db = MyDB.getInstance(getActivity());
            db.open();
            db.setPassed(geoInfo.getId());
            if (geoInfo.getIsPass() != 1) {
                db.addScore(Constants.SCORE_PER_QUIZ);
            }
            db.close();
            KnowledgeFragment kf = KnowledgeFragment.newInstance(geoInfo);
            kf.setCancelable(false);
            kf.show(getFragmentManager(), null);
        } else if (isAllFill) {
            final Animation shake = AnimationUtils.loadAnimation(
                    getActivity(), R.anim.shaking);
            for (AnswerButton ab : answerButtons) {
                ab.getTargetButton().setBackgroundResource(
                        R.drawable.answer_error_button);
                ab.getTargetButton().startAnimation(shake);
            }
        }
    }

}
