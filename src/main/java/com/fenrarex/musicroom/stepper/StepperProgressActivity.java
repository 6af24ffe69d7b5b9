/*
 * Subclasses supply the step fragment classes through init(). onCreate stores them, sets the
 * progress bar's maximum to their count, and wires the back and next buttons. showStep creates the
 * class at the given index by reflection, swaps it into the container with commitNow, and updates
 * the progress and button labels. Next first asks the current StepperFragment whether it may move
 * on, and past the last step it calls onStepperCompleted. Only the step index is saved across
 * recreation.
 */
package com.fenrarex.musicroom.stepper;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.stepper.base.StepperFragment;

import java.util.List;

/**
 * 分步流程界面：按init()给出的顺序逐步显示各步骤界面，进度条显示当前进度，
 * 最后一步完成后调用onStepperCompleted()
 */
public abstract class StepperProgressActivity extends AppCompatActivity {

    private static final String STATE_CURRENT_STEP = "stepper_current_step";

    /**
     * Raw Class entries; each must be a Fragment subclass with a public no-argument constructor,
     * otherwise showStep throws.
     */
    private List<Class> steps;
    private int currentStep;

    private ProgressBar progressBar;
    private Button backButton;
    private Button nextButton;

    /**
     * @return 各步骤界面（StepperFragment的子类），顺序即步骤顺序
     */
    public abstract List<Class> init();

    /**
     * 最后一步点击"完成"后调用
     */
    public abstract void onStepperCompleted();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stepper_progress_activity);

        progressBar = findViewById(R.id.stepper_progress);
        backButton = findViewById(R.id.stepper_back);
        nextButton = findViewById(R.id.stepper_next);

        steps = init();
        // Progress counts steps from 1: with 4 steps, index 2 shows 3 of 4.
        progressBar.setMax(steps.size());

        backButton.setOnClickListener(v -> {
            if (currentStep > 0) {
                showStep(currentStep - 1);
            } else {
                // On the first step, back closes the screen.
                finish();
            }
        });
        nextButton.setOnClickListener(v -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.stepper_container);
            // A fragment that is not a StepperFragment never stops the move to the next step.
            if (fragment instanceof StepperFragment && !((StepperFragment) fragment).onNextButtonHandler()) {
                return;
            }
            if (currentStep < steps.size() - 1) {
                showStep(currentStep + 1);
            } else {
                onStepperCompleted();
            }
        });

        // After recreation the fragment manager restores the shown fragment itself, so only the
        // index, progress and labels are rebuilt here.
        if (savedInstanceState == null) {
            showStep(0);
        } else {
            currentStep = savedInstanceState.getInt(STATE_CURRENT_STEP, 0);
            progressBar.setProgress(currentStep + 1);
            backButton.setText(currentStep == 0 ? R.string.stepper_cancel : R.string.stepper_back);
            nextButton.setText(currentStep == steps.size() - 1 ? R.string.stepper_complete : R.string.stepper_next);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_STEP, currentStep);
    }

    private void showStep(int step) {
        currentStep = step;
        Fragment fragment;
        try {
            fragment = (Fragment) steps.get(step).newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException(e);
        }
        // commitNow runs the replacement synchronously, so the next click's findFragmentById
        // already sees the new step.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.stepper_container, fragment)
                .commitNow();
        progressBar.setProgress(step + 1);
        backButton.setText(step == 0 ? R.string.stepper_cancel : R.string.stepper_back);
        nextButton.setText(step == steps.size() - 1 ? R.string.stepper_complete : R.string.stepper_next);
    }
}
