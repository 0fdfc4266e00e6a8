package com.obsavex.ui;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.MergedDataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Does for the screens under test what the app's data binding mapper
 * (com.obsavex.DataBinderMapperImpl, not in the build until every layout has its binding) does:
 * hands DataBindingUtil the binding class of a layout.
 */
final class BoundLayouts extends DataBinderMapper {

    private final Map<Integer, BiFunction<DataBindingComponent, View, ViewDataBinding>> bindings = new HashMap<>();

    static BoundLayouts register() throws ReflectiveOperationException {
        Field field = DataBindingUtil.class.getDeclaredField("sMapper");
        field.setAccessible(true);
        BoundLayouts mapper = new BoundLayouts();
        ((MergedDataBinderMapper) field.get(null)).addMapper(mapper);
        return mapper;
    }

    BoundLayouts bind(int layout, BiFunction<DataBindingComponent, View, ViewDataBinding> binding) {
        bindings.put(layout, binding);
        return this;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        BiFunction<DataBindingComponent, View, ViewDataBinding> binding = bindings.get(layoutId);
        return binding == null ? null : binding.apply(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
