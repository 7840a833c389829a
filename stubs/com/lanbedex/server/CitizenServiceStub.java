// Stands in for the citizen self-service server that the app signs in to and loads its data from.
package com.lanbedex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.odk.collect.android.logic.FormController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A small working replacement of the citizen service: a JDK HTTP server on this machine that answers the app's
 * POST endpoints from a JSON data file (sample-data.json) and the request. Payments made are kept in memory.
 */
public class CitizenServiceStub {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private int lastPaymentNumber = 5000;

    private CitizenServiceStub(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on the port (0 = a free port) with the data of the file. */
    public static CitizenServiceStub start(int port, File dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CitizenServiceStub stub = new CitizenServiceStub(server, data);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port, data file. */
    public static void main(String[] args) throws IOException {
        CitizenServiceStub stub = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Citizen service stand-in listening on http://localhost:" + stub.getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            Object answer = answer(exchange.getRequestURI().getPath().substring(1), request);
            if (answer instanceof byte[]) {
                type = "application/pdf";
                body = (byte[]) answer;
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            JsonObject error = new JsonObject();
            error.addProperty("errorMessage", refusal.getMessage());
            error.addProperty("userError", refusal.userError);
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            body = ("{\"errorMessage\":\"The request could not be read.\",\"userError\":false}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String endpoint, JsonObject request) {
        if ("login".equals(endpoint)) {
            return login(request);
        }
        String sessionID = text(request, "sessionID");
        JsonObject user = sessionID == null ? null : sessions.get(sessionID);
        if (user == null) {
            throw new Refusal(401, "Your session has ended. Please sign in again.", true);
        }
        switch (endpoint) {
            case "logout":
                sessions.remove(sessionID);
                return new JsonObject();
            case "listCSECases": {
                JsonArray cases = new JsonArray();
                for (JsonElement aCase : user.getAsJsonArray("cases")) {
                    cases.add(pick(aCase.getAsJsonObject(), "caseID", "reference", "caseRole", "otherPartyName", "caseStatus",
                            "caseStatusFurtherInfo", "detailsScreenID", "tags", "paymentTypeIDs"));
                }
                return reply(cases, null, null);
            }
            case "getCaseDetails": {
                JsonObject aCase = userCase(user, text(request, "caseID"));
                return reply(pick(aCase, "caseID", "details"), "informationalText", aCase.get("informationalText"));
            }
            case "listDashboardItems":
                return dashboard(user);
            case "listCSECaseChildren": {
                JsonObject aCase = userCase(user, text(request, "caseID"));
                return reply(aCase.get("children"), "childrenInformationalText", aCase.get("childrenInformationalText"));
            }
            case "listCSECaseHealthInsurance": {
                JsonObject aCase = userCase(user, text(request, "caseID"));
                return reply(aCase.get("healthInsurance"), "informationalText", aCase.get("healthInsuranceInformationalText"));
            }
            case "listCSECasePayments": {
                JsonObject aCase = userCase(user, text(request, "caseID"));
                JsonObject reply = reply(payments(user, aCase.get("caseID").getAsString()), "informationalText",
                        aCase.get("paymentsInformationalText"));
                reply.add("payableTypes", payableTypes(user, aCase));
                return reply;
            }
            case "listCSEPayments": {
                JsonObject reply = reply(payments(user, null), "informationalText", user.get("paymentsInformationalText"));
                reply.add("payableTypes", payableTypes(user, null));
                return reply;
            }
            case "listUserDynamicList": {
                JsonObject lists = user.getAsJsonObject("dynamicLists");
                return reply(lists == null ? null : lists.get(text(request, "fullScreenID")), null, null);
            }
            case "makeCSEPayment":
                return makePayment(user, request);
            case "getCSEPaymentReceipt":
                return receipt(user, text(request, "paymentID"));
            default:
                throw new Refusal(404, "Unknown request " + endpoint + ".", false);
        }
    }

    private JsonObject login(JsonObject request) {
        String username = text(request, "username");
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username)
                    && user.get("password").getAsString().equals(text(request, "password"))) {
                String sessionID = UUID.randomUUID().toString();
                sessions.put(sessionID, user);
                JsonObject initialData = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                    if (!"users".equals(entry.getKey())) {
                        initialData.add(entry.getKey(), entry.getValue());
                    }
                }
                initialData.add("currencyCode", user.get("currencyCode"));
                initialData.add("userLinkId", user.get("userLinkId"));
                JsonObject reply = new JsonObject();
                reply.addProperty("sessionID", sessionID);
                reply.add("initialData", initialData);
                return reply;
            }
        }
        throw new Refusal(401, "The user name or password is not correct.", true);
    }

    private JsonObject dashboard(JsonObject user) {
        JsonArray casesList = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("cases")) {
            JsonObject aCase = element.getAsJsonObject();
            JsonObject item = pick(aCase, "caseID", "reference", "caseStatus", "otherPartyName", "caseRole", "balanceDue");
            JsonObject last = null;
            for (JsonElement payment : payments(user, aCase.get("caseID").getAsString())) {
                String date = payment.getAsJsonObject().get("effectiveDate").getAsString();
                if (last == null || date.compareTo(last.get("effectiveDate").getAsString()) > 0) {
                    last = payment.getAsJsonObject();
                }
            }
            if (last != null) {
                item.add("lastPaymentAmount", last.get("amount"));
                item.add("lastPaymentDate", last.get("effectiveDate"));
            }
            casesList.add(item);
        }
        JsonArray items = new JsonArray();
        JsonObject cases = new JsonObject();
        cases.add("casesList", casesList);
        items.add(dashboardItem("CASES", cases));
        JsonObject applications = new JsonObject();
        applications.addProperty("casesCount", casesList.size());
        items.add(dashboardItem("APPLICATIONS", applications));
        return reply(items, null, null);
    }

    private static JsonObject dashboardItem(String type, JsonObject details) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("tags", new JsonArray());
        item.add("details", details);
        return item;
    }

    /** The user's payments (of one case when caseID is given), with the case's role, reference and other party. */
    private JsonArray payments(JsonObject user, String caseID) {
        JsonArray payments = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("payments")) {
            JsonObject payment = element.getAsJsonObject().deepCopy();
            String paymentCaseID = payment.get("caseID").getAsString();
            if (caseID == null || caseID.equals(paymentCaseID)) {
                JsonObject aCase = userCase(user, paymentCaseID);
                payment.add("caseRole", aCase.get("caseRole"));
                payment.add("caseReference", aCase.get("reference"));
                payment.add("otherPartyName", aCase.get("otherPartyName"));
                payments.add(payment);
            }
        }
        return payments;
    }

    /** The payment types the user (or the one case) can pay, each with its payable cases. */
    private JsonArray payableTypes(JsonObject user, JsonObject onlyCase) {
        JsonArray types = new JsonArray();
        for (JsonElement paymentType : data.getAsJsonArray("paymentTypes")) {
            JsonElement typeID = paymentType.getAsJsonObject().get("paymentTypeID");
            JsonArray cases = new JsonArray();
            for (JsonElement element : user.getAsJsonArray("cases")) {
                JsonObject aCase = element.getAsJsonObject();
                if ((onlyCase == null || onlyCase == aCase) && aCase.getAsJsonArray("paymentTypeIDs").contains(typeID)) {
                    cases.add(pick(aCase, "caseID", "reference", "otherPartyName", "defaultPaymentAmount"));
                }
            }
            if (cases.size() > 0) {
                JsonObject type = new JsonObject();
                type.add("paymentTypeID", typeID);
                type.add("cases", cases);
                types.add(type);
            }
        }
        return types;
    }

    private JsonObject makePayment(JsonObject user, JsonObject request) {
        String paymentTypeID = text(request, "paymentTypeID");
        JsonObject paymentType = paymentType(paymentTypeID);
        if (paymentType == null) {
            throw new Refusal(400, "Unknown payment type " + paymentTypeID + ".", false);
        }
        String form = text(request, "paymentData");
        double amount;
        try {
            amount = Double.parseDouble(FormController.getElementTextContent(form, "amount"));
        } catch (RuntimeException e) {
            amount = 0;
        }
        if (!(amount > 0)) {
            throw new Refusal(400, "Please enter the amount to pay.", false);
        }
        String caseID = FormController.getElementTextContent(form, "caseID");
        if (caseID == null || caseID.isEmpty()) {
            throw new Refusal(400, "Please choose the case to pay.", false);
        }
        JsonObject aCase = userCase(user, caseID);
        if (!aCase.getAsJsonArray("paymentTypeIDs").contains(paymentType.get("paymentTypeID"))) {
            throw new Refusal(400, "This case does not take " + paymentType.get("newPaymentMenuTitle").getAsString() + ".", false);
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("paymentID", "PAY-" + ++lastPaymentNumber);
        payment.add("caseID", aCase.get("caseID"));
        payment.addProperty("paymentTypeID", paymentTypeID);
        payment.addProperty("amount", amount);
        payment.addProperty("effectiveDate", LocalDate.now().toString());
        payment.addProperty("paymentStatus", "RECEIVED");
        payment.addProperty("paymentStatusLocalizedString", "Received");
        payment.add("listCustomBodyText", paymentType.get("newPaymentMenuTitle"));
        user.getAsJsonArray("payments").add(payment);
        JsonObject reply = new JsonObject();
        reply.addProperty("successText", String.format("Thank you. Your payment of %.2f %s for case %s has been received. "
                + "Payment reference: %s.", amount, user.get("currencyCode").getAsString(),
                aCase.get("reference").getAsString(), payment.get("paymentID").getAsString()));
        reply.add("paymentID", payment.get("paymentID"));
        return reply;
    }

    private byte[] receipt(JsonObject user, String paymentID) {
        for (JsonElement element : payments(user, null)) {
            JsonObject payment = element.getAsJsonObject();
            if (payment.get("paymentID").getAsString().equals(paymentID)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Document document = new Document();
                PdfWriter.getInstance(document, out);
                document.open();
                document.add(new Paragraph("Payment receipt", FontFactory.getFont(FontFactory.HELVETICA_BOLD, 18)));
                JsonObject paymentType = paymentType(payment.get("paymentTypeID").getAsString());
                String[][] rows = {
                        {"Payment reference", paymentID},
                        {"Payment type", paymentType == null ? "" : paymentType.get("newPaymentMenuTitle").getAsString()},
                        {"Case", payment.get("caseReference").getAsString()},
                        {"Other party", payment.get("otherPartyName").getAsString()},
                        {"Amount", String.format("%.2f %s", payment.get("amount").getAsDouble(), user.get("currencyCode").getAsString())},
                        {"Date", payment.get("effectiveDate").getAsString()},
                        {"Status", payment.get("paymentStatusLocalizedString").getAsString()}};
                for (String[] row : rows) {
                    document.add(new Paragraph(row[0] + ": " + row[1]));
                }
                document.close();
                return out.toByteArray();
            }
        }
        throw new Refusal(404, "There is no payment " + paymentID + ".", false);
    }

    private JsonObject userCase(JsonObject user, String caseID) {
        for (JsonElement aCase : user.getAsJsonArray("cases")) {
            if (aCase.getAsJsonObject().get("caseID").getAsString().equals(caseID)) {
                return aCase.getAsJsonObject();
            }
        }
        throw new Refusal(404, "There is no case " + caseID + ".", false);
    }

    private JsonObject paymentType(String paymentTypeID) {
        for (JsonElement type : data.getAsJsonArray("paymentTypes")) {
            if (type.getAsJsonObject().get("paymentTypeID").getAsString().equals(paymentTypeID)) {
                return type.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reply(JsonElement data, String textName, JsonElement text) {
        JsonObject reply = new JsonObject();
        reply.add("data", data == null ? new JsonArray() : data);
        if (textName != null && text != null) {
            reply.add(textName, text);
        }
        return reply;
    }

    /** A copy of the object with only the keys given that it has. */
    private static JsonObject pick(JsonObject object, String... keys) {
        JsonObject picked = new JsonObject();
        for (String key : keys) {
            if (object.has(key)) {
                picked.add(key, object.get(key));
            }
        }
        return picked;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A refused request: HTTP status, message and whether the user caused it. */
    private static class Refusal extends RuntimeException {
        final int status;
        final boolean userError;

        Refusal(int status, String message, boolean userError) {
            super(message);
            this.status = status;
            this.userError = userError;
        }
    }
}
