/*
 * Stand-in of the host platform's base class of operation validators. The host (here the runner
 * or a test) sets the operation's bills, option, entity key, operate key and operation name with
 * setContext, then calls validate(). addErrorMessage and addFatalErrorMessage record each message
 * as "[<bill index>] <level>: <text>" for the host to read with getMessages.
 */
package kd.hr.hbp.opplugin.validator;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

/**
 * 操作校验器基类（宿主平台替身）
 */
public class HRDataBaseValidator {

    private final List<String> messages = new ArrayList<>();

    private ExtendedDataEntity[] dataEntities;

    private OperateOption option;

    private String entityKey;

    private String operateKey;

    private String operationName;

    public void setContext(ExtendedDataEntity[] dataEntities, OperateOption option, String entityKey,
            String operateKey, String operationName) {
        this.dataEntities = dataEntities;
        this.option = option;
        this.entityKey = entityKey;
        this.operateKey = operateKey;
        this.operationName = operationName;
    }

    /**
     * 基类没有自己的校验
     */
    public void validate() {
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public OperateOption getOption() {
        return option;
    }

    public String getEntityKey() {
        return entityKey;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public String getOperationName() {
        return operationName;
    }

    public void addErrorMessage(ExtendedDataEntity dataEntity, String message) {
        messages.add("[" + dataEntity.getDataEntityIndex() + "] Error: " + message);
    }

    public void addFatalErrorMessage(ExtendedDataEntity dataEntity, String message) {
        messages.add("[" + dataEntity.getDataEntityIndex() + "] FatalError: " + message);
    }

    public List<String> getMessages() {
        return messages;
    }
}
