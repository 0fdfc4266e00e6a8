// Stands in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler
// generates for each app and DataBindingUtil instantiates: it hands on to the app's own mapper,
// com.obsavex.DataBinderMapperImpl.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obsavex.DataBinderMapperImpl());
    }
}
