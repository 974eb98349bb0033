/*
 * Stand-in of the host platform's data service. It keeps the stored records in memory, by entity
 * name, instead of a database; the runner and the tests store them with store(). query returns the
 * stored records of the entity that meet every filter, whatever properties are selected.
 */
package kd.hr.hbp.business.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 数据服务（宿主平台替身，数据存于内存）
 */
public class HRBaseServiceHelper {

    private static final Map<String, List<DynamicObject>> STORE = new ConcurrentHashMap<>();

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    /**
     * 以给定记录替换该实体的全部存储记录
     */
    public static void store(String entityName, List<DynamicObject> records) {
        STORE.put(entityName, new ArrayList<>(records));
    }

    public static void clearStore() {
        STORE.clear();
    }

    public DynamicObject[] query(String selectProperties, QFilter[] filters) {
        QFilter[] all = filters == null ? new QFilter[0] : filters;
        return STORE.getOrDefault(entityName, new ArrayList<>()).stream()
                .filter(record -> Arrays.stream(all).allMatch(filter -> filter.test(record)))
                .toArray(DynamicObject[]::new);
    }

    public DynamicObject queryOne(String selectProperties, QFilter[] filters) {
        DynamicObject[] records = query(selectProperties, filters);
        return records.length == 0 ? null : records[0];
    }
}
