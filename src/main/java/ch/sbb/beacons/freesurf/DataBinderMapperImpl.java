/*
 * Maps six layouts to their binding classes. getDataBinder turns the incoming layoutId into a
 * private code from 1 to 6, checks the root view's tag against the expected "layout/<name>_0"
 * string, and constructs the matching binding. getLayoutId runs the other way, from tag to
 * layoutId. convertBrIdToString turns BR ids back into names, and collectDependencies returns two
 * further mappers.
 */
package ch.sbb.beacons.freesurf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.sbb.beacons.freesurf.databinding.ActivityMainBindingImpl;
import ch.sbb.beacons.freesurf.databinding.DialogAlertBindingImpl;
import ch.sbb.beacons.freesurf.databinding.RegistrationFragmentBindingImpl;
import ch.sbb.beacons.freesurf.databinding.SessionFragmentBindingImpl;
import ch.sbb.beacons.freesurf.databinding.TermsAndConditionsFragmentBindingImpl;
import ch.sbb.beacons.freesurf.databinding.ValidationFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The private codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not one of these six.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_DIALOGALERT = 2;

  private static final int LAYOUT_REGISTRATIONFRAGMENT = 3;

  private static final int LAYOUT_SESSIONFRAGMENT = 4;

  private static final int LAYOUT_TERMSANDCONDITIONSFRAGMENT = 5;

  private static final int LAYOUT_VALIDATIONFRAGMENT = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.sbb.beacons.freesurf.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.sbb.beacons.freesurf.R.layout.dialog_alert, LAYOUT_DIALOGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.sbb.beacons.freesurf.R.layout.registration_fragment, LAYOUT_REGISTRATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.sbb.beacons.freesurf.R.layout.session_fragment, LAYOUT_SESSIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.sbb.beacons.freesurf.R.layout.terms_and_conditions_fragment, LAYOUT_TERMSANDCONDITIONSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.sbb.beacons.freesurf.R.layout.validation_fragment, LAYOUT_VALIDATIONFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId not in the table yields 0, fails the check below and ends in null, which signals
    // that this mapper does not own the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the layout is known, a missing tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, activity_main's layoutId gives code 1, and only the tag
      // "layout/activity_main_0" yields an ActivityMainBindingImpl; any other tag throws
      // IllegalArgumentException naming the tag received. All six codes have cases, so a known
      // layout never reaches the final null.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGALERT: {
          if ("layout/dialog_alert_0".equals(tag)) {
            return new DialogAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_REGISTRATIONFRAGMENT: {
          if ("layout/registration_fragment_0".equals(tag)) {
            return new RegistrationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for registration_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONFRAGMENT: {
          if ("layout/session_fragment_0".equals(tag)) {
            return new SessionFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for session_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TERMSANDCONDITIONSFRAGMENT: {
          if ("layout/terms_and_conditions_fragment_0".equals(tag)) {
            return new TermsAndConditionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for terms_and_conditions_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VALIDATIONFRAGMENT: {
          if ("layout/validation_fragment_0".equals(tag)) {
            return new ValidationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for validation_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // From a views array this mapper builds no binding for any layout: a null or empty array
    // returns null, and a known layout only requires views[0] to carry a tag before null is
    // returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0; "layout/session_fragment_0", for example, gives the
    // session_fragment layoutId.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so 5 gives "message_text" and 9 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the base-adapter mapper and the design library's mapper, the only two returned here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ch.sbb.esta.mobile.android.design.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class, so this table is filled the first time it is read; its entries must match the
   * BR constants one for one.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "action_1_text");
      sKeys.put(2, "action_2_text");
      sKeys.put(3, "action_3_text");
      sKeys.put(4, "error_text");
      sKeys.put(5, "message_text");
      sKeys.put(6, "nr_of_actions");
      sKeys.put(7, "title_text");
      sKeys.put(8, "viewModel");
    }
  }

  /**
   * The inverse of the tag checks in getDataBinder, so each key must be exactly the string that
   * getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_main_0", ch.sbb.beacons.freesurf.R.layout.activity_main);
      sKeys.put("layout/dialog_alert_0", ch.sbb.beacons.freesurf.R.layout.dialog_alert);
      sKeys.put("layout/registration_fragment_0", ch.sbb.beacons.freesurf.R.layout.registration_fragment);
      sKeys.put("layout/session_fragment_0", ch.sbb.beacons.freesurf.R.layout.session_fragment);
      sKeys.put("layout/terms_and_conditions_fragment_0", ch.sbb.beacons.freesurf.R.layout.terms_and_conditions_fragment);
      sKeys.put("layout/validation_fragment_0", ch.sbb.beacons.freesurf.R.layout.validation_fragment);
    }
  }
}
