package androidx.databinding;

/**
 * The mapper DataBindingUtil loads; data binding's annotation processor would write it. It hands
 * the app's layouts to com.talnofen.scena.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talnofen.scena.DataBinderMapperImpl());
  }
}
