/*
 * Maps the login screen's inflated views into the binding's view fields and keeps a dirty-flag
 * word for one view-model variable. The public constructor fills a 14-slot array through
 * mapBindings. The root goes in slot 0 and the thirteen views with ids go in the slots listed in
 * sViewsWithIds. Those slots are handed to the base class, and then everything is marked invalid.
 * No view property is driven by the model, because executeBindings only clears the flags.
 */
package com.bralarix.graphicaudio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralarix.graphicaudio.BR;
import com.bralarix.graphicaudio.R;

public class LoginLayoutBindingImpl extends LoginLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id is mapped to its slot in the bindings array, and the private constructor casts
        // by the same numbers. For example, logoImage goes to slot 1, which is passed to the base
        // as its ImageView argument.
        sViewsWithIds.put(R.id.logoImage, 1);
        sViewsWithIds.put(R.id.usernameLayout, 2);
        sViewsWithIds.put(R.id.usernameField, 3);
        sViewsWithIds.put(R.id.passwordLayout, 4);
        sViewsWithIds.put(R.id.passwordField, 5);
        sViewsWithIds.put(R.id.activateButton, 6);
        sViewsWithIds.put(R.id.activateSubtext, 7);
        sViewsWithIds.put(R.id.forgotButton, 8);
        sViewsWithIds.put(R.id.registerButton, 9);
        sViewsWithIds.put(R.id.sampleButtonLayout, 10);
        sViewsWithIds.put(R.id.sampleButton, 11);
        sViewsWithIds.put(R.id.try_for_free_label, 12);
        sViewsWithIds.put(R.id.amazon_login_button, 13);
    }

    public LoginLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 14 is one slot for the root plus one for each id entry numbered 1 to 13. A
        // higher slot number would need a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LoginLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.Button) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.EditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.Button) bindings[9]
            , (androidx.percentlayout.widget.PercentRelativeLayout) bindings[0]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.EditText) bindings[3]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            );
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, so earlier bits, including the initial
                // all-ones value, are replaced by flag 1 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // A nonzero value means executeBindings has not yet cleared the flags. Because the
                // field starts as all ones, this is true even before the constructor calls
                // invalidateAll.
                return true;
            }
        }
        return false;
    }

    /**
     * Any id other than BR.viewModel returns false, so callers can tell that the variable does not
     * belong to this layout.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.bralarix.graphicaudio.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This only stores the model. It sets no dirty flag, requests no rebind and registers no
     * change callback, and executeBindings reads nothing from it.
     */
    public void setViewModel(@Nullable com.bralarix.graphicaudio.viewmodel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a count of 0 observed fields, so no property change can mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
