// Stands in for the app-level androidx.databinding.DataBinderMapperImpl that the data-binding compiler generates.
package androidx.databinding;

/** The app's mapper, loaded by DataBindingUtil: the library module's mapper and its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.lanbedex.cseselfservicelib.DataBinderMapperImpl());
    }
}
