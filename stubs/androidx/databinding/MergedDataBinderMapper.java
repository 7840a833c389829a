// Stands in for androidx.databinding.MergedDataBinderMapper (AndroidX data-binding runtime, not served).
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;

/** Asks each added mapper, and the mappers it depends on, in turn; the first answer wins. */
public class MergedDataBinderMapper extends DataBinderMapper {
    private final List<DataBinderMapper> mappers = new ArrayList<>();
    private final Set<Class<?>> mapperClasses = new HashSet<>();

    /** Adds a mapper and its dependencies, each class once. */
    public void addMapper(DataBinderMapper mapper) {
        if (mapperClasses.add(mapper.getClass())) {
            mappers.add(mapper);
            for (DataBinderMapper dependency : mapper.collectDependencies()) {
                addMapper(dependency);
            }
        }
    }

    /** The first mapper's answer other than none, else none. */
    private <T> T first(Function<DataBinderMapper, T> question, T none) {
        for (DataBinderMapper mapper : mappers) {
            T answer = question.apply(mapper);
            if (!Objects.equals(answer, none)) {
                return answer;
            }
        }
        return none;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return first(mapper -> mapper.getDataBinder(component, view, layoutId), null);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return first(mapper -> mapper.getDataBinder(component, views, layoutId), null);
    }

    @Override
    public int getLayoutId(String tag) {
        return first(mapper -> mapper.getLayoutId(tag), 0);
    }

    @Override
    public String convertBrIdToString(int id) {
        return first(mapper -> mapper.convertBrIdToString(id), null);
    }
}
