/*
 * Gives each data-binding variable name a fixed integer id from 0 to 8; InnerBrLookup in
 * DataBinderMapperImpl maps these ids back to the names.
 */
package ch.sbb.beacons.freesurf;

public class BR {
  public static final int _all = 0;

  public static final int action_1_text = 1;

  public static final int action_2_text = 2;

  public static final int action_3_text = 3;

  public static final int error_text = 4;

  public static final int message_text = 5;

  public static final int nr_of_actions = 6;

  public static final int title_text = 7;

  public static final int viewModel = 8;
}
