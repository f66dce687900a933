-- Sends a session conflict as a bare <conflict/> stream error, as Openfire does: Smack 3.2.1 keeps only
-- the last child of <stream:error>, so prosody's added <text/> would hide the condition from the app.
module:hook("pre-session-close", function(event)
	if type(event.reason) == "table" and event.reason.condition == "conflict" then event.reason = "conflict"; end
end);
