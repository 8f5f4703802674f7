package com.galteria.shangjiawaimai.Fragment;

import com.galteria.shangjiawaimai.Base.BaseFragment;

/**
 * The shop owner's page. MainActivity keeps a field of it; the page itself is MainActivity's layout.
 */
public class MyFragment extends BaseFragment {
}
