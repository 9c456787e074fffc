// Stand-in for the HYKB common library (outside code that can't be had): a small working replacement
// of the presenters' base: it keeps the view and the model that initModel() makes.
package com.m3839.sdk.common.presenter;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.IBaseView;

public abstract class AbstractPresenter {
    protected IBaseView view;
    protected IBaseModel model;

    public AbstractPresenter(IBaseView view) {
        this.view = view;
        this.model = initModel();
    }

    public abstract IBaseModel initModel();
}
