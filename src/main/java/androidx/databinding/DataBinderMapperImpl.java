package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil creates in its static initializer. It merges this
 * app's mapper; MergedDataBinderMapper then adds the mappers that one lists in
 * collectDependencies (baseAdapters and com.chad.library).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.cyvanix.digital.DataBinderMapperImpl());
  }
}
