/*
 * Shows one quiz level's quizzes as a grid of square buttons and opens the one the user picks. The
 * activity reads a QuizInfo from its launching Intent under "info" and hands it to the nested
 * fragment through the fragment's arguments. The fragment sets the title from it. On each resume
 * it asks MyDB for the level's quiz count and highest passed seq, which decide whether each button
 * looks locked, current or passed. A click starts QuizActivity with the button's seq and the same
 * QuizInfo.
 */
package com.obralio.geotest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obralio.geotest.db.MyDB;
import com.obralio.geotest.model.QuizInfo;
import com.obralio.geotest.widget.ImageButtonWithText;

public class QuizSelectActivity extends FragmentActivity {

    private QuizInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The launching Intent must carry a QuizInfo under "info", because the fragment calls
        // getName and getLevel on it.
        info = intent.getParcelableExtra("info");
        setContentView(R.layout.activity_quiz_select);
        // On re-creation the fragment manager restores the existing fragment itself, so adding one
        // only when there is no saved state keeps a single fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, QuizSelectFragment.newInstance(info)).commit();
        }
    }
    

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Shows the quizzes of one level as a grid of buttons.
     */
    public static class QuizSelectFragment extends Fragment implements View.OnClickListener {

        private RelativeLayout quizContainer;
        private Button returnButton;
        private TextView titleLabel;
        private static final int ROW_NUM = 5;
        private QuizInfo info;

        /**
         * The QuizInfo goes into the arguments bundle rather than a field, because the system
         * keeps the arguments and hands them back when it re-creates the fragment through the
         * empty constructor.
         */
        public static QuizSelectFragment newInstance(QuizInfo info) {
            QuizSelectFragment frg = new QuizSelectFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", info);
            frg.setArguments(bundle);
            return frg;
        }

        public QuizSelectFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_quiz_select, container, false);
            quizContainer = (RelativeLayout) rootView.findViewById(R.id.quizContainer);
            returnButton = (Button) rootView.findViewById(R.id.returnButton);
            titleLabel = (TextView) rootView.findViewById(R.id.titleLabel);
            Bundle bundle = getArguments();
            this.info = bundle.getParcelable("info");
            returnButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            setTitleLabel();
            return rootView;
        }
        
        private void setTitleLabel() {
            titleLabel.setText(info.getName());
        }

        /**
         * Rebuilds the grid from scratch, opening the database only for the two reads. With
         * seqPassed = 3, buttons i = 0..2 (labels 1..3) are passed, i = 3 (label 4) is current,
         * and i = 4 and up are locked and disabled.
         */
        private void initQuizContainer() {
            // This runs on every resume, and a second pass without clearing would add buttons
            // whose ids are already in use.
            quizContainer.removeAllViews();
            MyDB db = MyDB.getInstance(getActivity());
            db.open();
            int count = db.getQuizCountByLevel(info.getLevel());
            int seqPassed = db.getQuizSeqPassedByLevel(info.getLevel());
            db.close();
            ImageButtonWithText ib;
            int index;
            int margin = getResources().getDimensionPixelSize(R.dimen.quizsel_button_margin);
            int containerMargin = getResources().getDimensionPixelSize(R.dimen.selector_container_margin);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Side of each square button: the usable width split into ROW_NUM cells, less a margin
            // on both sides. For a 1080 px screen, a 20 px container margin and an 8 px button
            // margin, (1080 - 40) / 5 = 208, and 208 - 16 = 192.
            int allWidth = dm.widthPixels - containerMargin * 2;
            int width = allWidth / ROW_NUM;
            width -= margin * 2;
            for (int i = 0; i < count; ++i) {
                // button ids start at 10000 so they can be referenced by layout rules
                index = i + 10000;
                ib = new ImageButtonWithText(getActivity(), String.valueOf(i+1));
                ib.setId(index);
                ib.setBaselineAlignBottom(true);
                ib.setTag(i + 1);
                ib.setTextColor(getResources().getColor(R.color.white));
                ib.setOnClickListener(this);
                // i is zero-based while seq starts at 1, so i == seqPassed is the quiz right after
                // the highest passed seq. With nothing passed (0), the first button is the current
                // one.
                if (i > seqPassed) {
                    ib.setImageResource(R.drawable.b_lock);
                    ib.setTextColor(getResources().getColor(R.color.black));
                    ib.setBackgroundResource(R.drawable.locked_button);
                    ib.setEnabled(false);
                } else if (i == seqPassed) {
                    ib.setBackgroundResource(R.drawable.quiz_current_button);
                } else {
                    ib.setBackgroundResource(R.drawable.passed_button);
                }

                ib.setLayoutParams(getButtonLayout(index, width, margin));
                quizContainer.addView(ib);
            }
        }

        /**
         * Chains the buttons with RelativeLayout rules: id 10000 sits at the parent's top left,
         * each row start sits below the id ROW_NUM lower, and every other button sits right of the
         * previous id and shares its baseline. For example, 10007 (column 2) goes right of 10006,
         * and 10005 (column 0) goes below 10000.
         */
        private RelativeLayout.LayoutParams getButtonLayout(int index, int width, int margin) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            params.setMargins(margin, margin, margin, margin);
            if (index == 10000) {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                int column = (index - 10000) % ROW_NUM;
                if (column == 0) {
                    params.addRule(RelativeLayout.BELOW, index - ROW_NUM);
                } else {
                    params.addRule(RelativeLayout.RIGHT_OF, index - 1);
                    params.addRule(RelativeLayout.ALIGN_BASELINE, index - 1);
                }
            }
            return params;
        }

        @Override
        public void onClick(View v) {
            // Only the quiz buttons use this listener, and the return button has its own, so the
            // tag is a seq.
            Integer index = (Integer) v.getTag();
            // The tag was set to i + 1, so the first button sends seq 1.
            Intent i = new Intent(getActivity(), QuizActivity.class);
            i.putExtra("seq", index);
            i.putExtra("info", this.info);
            startActivity(i);
        }

        @Override
        public void onResume() {
            // Rebuilding here rather than in onCreateView lets the grid show progress made in
            // QuizActivity once the user comes back.
            super.onResume();
            initQuizContainer();
        }
    }

}
