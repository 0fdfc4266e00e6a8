// Stands in for androidx.databinding.DataBinderMapperImpl, the class the data binding compiler
// generates per app and DataBindingUtil instantiates. It hands every layout to the app's own
// mapper, com.obsavex.DataBinderMapperImpl, named here so it is loaded when DataBindingUtil first
// binds a layout.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.obsavex");
    }
}
