/*
 * Butter Knife binding for ParentCodeDialogFragment's three code inputs. The constructor finds the
 * old, new and confirmation EditText under the given root and stores them on the fragment, and
 * unbind clears them again. A binding serves one bind and unbind cycle.
 */
package org.garrivel.android.tvlab.settings;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.garrivel.android.tvlab.R;

public class ParentCodePreference$ParentCodeDialogFragment_ViewBinding implements Unbinder {
  private ParentCodePreference.ParentCodeDialogFragment target;

  public ParentCodePreference$ParentCodeDialogFragment_ViewBinding(
      ParentCodePreference.ParentCodeDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or is not an EditText, and
    // the quoted field name goes into that error message.
    target.oldCodeEdit = Utils.findRequiredViewAsType(source, R.id.oldCodeEdit, "field 'oldCodeEdit'", EditText.class);
    target.newCodeEdit = Utils.findRequiredViewAsType(source, R.id.newCodeEdit, "field 'newCodeEdit'", EditText.class);
    target.newCodeConfirmEdit = Utils.findRequiredViewAsType(source, R.id.newCodeConfirmEdit, "field 'newCodeConfirmEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    ParentCodePreference.ParentCodeDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldCodeEdit = null;
    target.newCodeEdit = null;
    target.newCodeConfirmEdit = null;
  }
}
