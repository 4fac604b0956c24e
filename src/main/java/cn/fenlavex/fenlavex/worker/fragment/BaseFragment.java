package cn.fenlavex.fenlavex.worker.fragment;

import android.app.Fragment;

/**
 * 自定义的Fragment父类
 */
public class BaseFragment extends Fragment {

}
