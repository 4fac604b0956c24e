/*
 * Parses a server reply into a list of Problem objects. The base class parses the common fields,
 * then the result string is decoded by Gson.
 */
package cn.fenlavex.fenlavex.worker.model;

import cn.fenlavex.fenlavex.worker.model.response.BaseResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class ProblemResponse extends BaseResponse {
    private List<Problem> problems;

    @Override
    public BaseResponse parser(JSONObject json) {
        try {
            // An exception from the base parse or from Gson sets the error flag and leaves
            // problems as it was. The method still returns this.
            super.parser(json);
            String results = json.optString("result");

            Gson gson = new Gson();
            // TypeToken keeps the generic List<Problem> type, which a plain class literal would
            // lose to erasure.
            java.lang.reflect.Type type = new TypeToken<List<Problem>>() {}.getType();

            problems = gson.fromJson(results, type);
        } catch (Exception e){
            setError(true);
        }
        return this;
    }

    public List<Problem> getProblems() {
        return problems;
    }

    public void setProblems(List<Problem> problems) {
        this.problems = problems;
    }
}
