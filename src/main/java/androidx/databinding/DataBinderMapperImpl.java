/*
 * The constructor registers only the app mapper, so MergedDataBinderMapper has that single
 * delegate to consult for each lookup.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil creates. It hands every lookup on to the app's mapper,
 * which adds the mappers of its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new ch.sbb.beacons.freesurf.DataBinderMapperImpl());
  }
}
