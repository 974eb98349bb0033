/*
 * Stand-in of the host platform's collection of records, such as the rows of an entry entity.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * 动态实体集合（宿主平台替身）
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
