// Stand-in for com.b.a_2, the obfuscated callback interface of a closed analytics SDK (no registry
// serves it): receives a JSON answer from the agent com.b.b_2.
package com.b;

import org.json.JSONObject;

public interface a_2 {

    void a(JSONObject data);
}
