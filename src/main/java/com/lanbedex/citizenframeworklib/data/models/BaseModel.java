package com.lanbedex.citizenframeworklib.data.models;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanbedex.citizenframeworklib.data.db.DetailsEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * A case-related model read from the server, storable as a JSON row and shown on dynamic screens.
 */
public abstract class BaseModel {

    private String caseID;
    private int order;
    private String customDataJSON;
    private transient long internalID;

    public String getCaseID() {
        return caseID;
    }

    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * The id of the database row the model was read from; 0 for models kept in memory.
     */
    public long getInternalID() {
        return internalID;
    }

    void setInternalID(long internalID) {
        this.internalID = internalID;
    }

    protected void setCustomDataJSON(String customDataJSON) {
        this.customDataJSON = customDataJSON;
    }

    /**
     * The model's plain fields as text, plus each custom data entry {fieldID, value}.
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getValue().isJsonPrimitive()) {
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        map.remove("customDataJSON");
        if (customDataJSON != null) {
            for (JsonElement element : JsonParser.parseString(customDataJSON).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                JsonElement value = item.get("value");
                map.put(item.get("fieldID").getAsString(), value == null || value.isJsonNull() ? null : value.getAsString());
            }
        }
        return map;
    }

    public void assignDetailsToDBObject(DetailsEntity entity) {
        entity.setCaseID(caseID);
        entity.setItemOrder(order);
        entity.setDetails(new Gson().toJson(this));
    }
}
