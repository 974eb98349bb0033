/*
 * Stand-in of the host platform's query filter: a property compared with a value by "=", "!="
 * or "in" (a collection or an array of values), joined to others by and(). Values are compared by
 * their text, so a stored Long 7 meets the filter value 7 of any number type. A dotted property
 * reads through the referenced record.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 查询过滤条件（宿主平台替身）
 */
public class QFilter {

    private final String property;

    private final String comparison;

    private final Object value;

    private final List<QFilter> andFilters = new ArrayList<>();

    public QFilter(String property, String comparison, Object value) {
        this.property = property;
        this.comparison = comparison;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        andFilters.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * 记录是否满足本条件及所有 and 条件
     */
    public boolean test(DynamicObject record) {
        String stored = String.valueOf(record.get(property));
        boolean met;
        if ("in".equals(comparison)) {
            Collection<?> values = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
            met = values.stream().anyMatch(one -> stored.equals(String.valueOf(one)));
        } else {
            met = Objects.equals(stored, String.valueOf(value)) == "=".equals(comparison);
        }
        return met && andFilters.stream().allMatch(filter -> filter.test(record));
    }
}
