package com.fenrarex.musicroom.stepper.base;

import androidx.fragment.app.Fragment;

/**
 * 分步流程中的一步
 */
public abstract class StepperFragment extends Fragment {

    /**
     * 点击"下一步"时调用
     * @return true 可以进入下一步，false 停留在本步
     */
    public abstract boolean onNextButtonHandler();
}
