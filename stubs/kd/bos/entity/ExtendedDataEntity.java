/*
 * Stand-in of the host platform's bill of an operation: its record and its index among the
 * operation's bills.
 */
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 操作的单据数据包（宿主平台替身）
 */
public class ExtendedDataEntity {

    private final DynamicObject dataEntity;

    private final int dataEntityIndex;

    public ExtendedDataEntity(DynamicObject dataEntity, int dataEntityIndex) {
        this.dataEntity = dataEntity;
        this.dataEntityIndex = dataEntityIndex;
    }

    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    public int getDataEntityIndex() {
        return dataEntityIndex;
    }
}
