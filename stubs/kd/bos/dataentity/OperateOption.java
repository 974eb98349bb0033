/*
 * Stand-in of the host platform's operation option: the string variables an operation is
 * started with.
 */
package kd.bos.dataentity;

import java.util.HashMap;
import java.util.Map;

/**
 * 操作参数（宿主平台替身）
 */
public class OperateOption {

    private final Map<String, String> variables = new HashMap<>();

    public boolean containsVariable(String name) {
        return variables.containsKey(name);
    }

    public String getVariableValue(String name) {
        return variables.get(name);
    }

    public Map<String, String> getVariables() {
        return variables;
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }
}
