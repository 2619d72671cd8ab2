/*
 * Implements the network-performing contract: it runs a request through Network, then lets the
 * request parse its own raw response. Exceptions from either step pass up to the caller, and the
 * parse-complete marker is recorded only when parsing returns normally.
 */
package kz.albevo.network.request;

import java.util.HashMap;
import java.util.Map;

import kz.albevo.network.exception.AuthenticationException;
import kz.albevo.network.exception.NoConnectionException;
import kz.albevo.network.exception.NotFoundException;
import kz.albevo.network.exception.ServerResponseException;
import kz.albevo.network.internal.Network;
import kz.albevo.network.internal.cache.Dispatcher;
import kz.albevo.network.model.NetworkResponse;
import kz.albevo.network.model.Response;

public class RequestExecutor implements Dispatcher.INetworkPerformer {
    private final Network mNetwork;

    public RequestExecutor(Network network) {
        mNetwork = network;
    }

    @Override
    public <T> Response<T> performRequest(Request<T> request, String traceMarker) throws NotFoundException,
            NoConnectionException, ServerResponseException, AuthenticationException {
        // A fresh map is handed to Network on each call, and nothing here reads it afterwards.
        Map<String, String> responseHeaders = new HashMap<>();

        NetworkResponse networkResponse = mNetwork.performRequest(request, responseHeaders, traceMarker);

        // Parse the raw network response.
        Response<T> response = request.parseNetworkResponse(networkResponse);
        request.addMarker("network-parse-complete", traceMarker);
        return response;
    }

}
