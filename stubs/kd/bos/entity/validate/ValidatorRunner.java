/*
 * Stand-in of the host's part: creates the named validator, stores the input's records in the
 * in-memory data service, hands the validator the bills, option, entity key, operate key and
 * operation name of the input, calls validate() and prints each message it added, then
 * "messages: <n>". Started as: ValidatorRunner <validator class> <input.json>.
 */
package kd.bos.entity.validate;

import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * 校验器启动器（宿主替身）
 */
public class ValidatorRunner {

    public static void main(String[] args) throws Exception {
        try (Reader input = Files.newBufferedReader(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            List<String> messages = run(args[0], input);
            messages.forEach(System.out::println);
            System.out.println("messages: " + messages.size());
        }
    }

    public static List<String> run(String validatorClass, String json) throws Exception {
        return run(validatorClass, new StringReader(json));
    }

    /**
     * 按输入启动一次校验器，返回其添加的消息
     */
    public static List<String> run(String validatorClass, Reader input) throws Exception {
        JsonObject in = JsonParser.parseReader(input).getAsJsonObject();
        HRBaseServiceHelper.clearStore();
        if (in.has("store")) {
            for (Map.Entry<String, JsonElement> entity : in.getAsJsonObject("store").entrySet()) {
                HRBaseServiceHelper.store(entity.getKey(), (DynamicObjectCollection) toValue(entity.getValue()));
            }
        }
        OperateOption option = new OperateOption();
        if (in.has("option")) {
            in.getAsJsonObject("option").entrySet().forEach(e -> option.setVariableValue(e.getKey(), e.getValue().getAsString()));
        }
        List<ExtendedDataEntity> bills = new ArrayList<>();
        if (in.has("dataEntities")) {
            for (DynamicObject bill : (DynamicObjectCollection) toValue(in.get("dataEntities"))) {
                bills.add(new ExtendedDataEntity(bill, bills.size()));
            }
        }
        HRDataBaseValidator validator = (HRDataBaseValidator) Class.forName(validatorClass).newInstance();
        validator.setContext(bills.toArray(new ExtendedDataEntity[0]), option, text(in, "entityKey"),
                text(in, "operateKey"), text(in, "operationName"));
        validator.validate();
        return validator.getMessages();
    }

    private static String text(JsonObject in, String key) {
        return in.has(key) ? in.get(key).getAsString() : null;
    }

    private static Object toValue(JsonElement element) throws ParseException {
        if (element.isJsonObject()) {
            DynamicObject record = new DynamicObject();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                record.set(field.getKey(), toValue(field.getValue()));
            }
            return record;
        }
        if (element.isJsonArray()) {
            DynamicObjectCollection rows = new DynamicObjectCollection();
            for (JsonElement row : element.getAsJsonArray()) {
                rows.add((DynamicObject) toValue(row));
            }
            return rows;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive value = element.getAsJsonPrimitive();
        String str = value.getAsString();
        if (value.isBoolean()) {
            return value.getAsBoolean();
        }
        if (value.isNumber()) {
            return str.matches("-?\\d+") ? (Object) Long.valueOf(str) : (Object) value.getAsDouble();
        }
        if (str.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return new SimpleDateFormat("yyyy-MM-dd").parse(str);
        }
        if (str.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
        }
        return str;
    }
}
