#!/usr/bin/env bash
cd "$(dirname "$0")/../.." && mvn -q compile || exit 1
node stubs/jira_slack.js 8089 stubs/issues.json > target/stub.log &
sleep 1
JIRA_URL=http://localhost:8089 SLACK_URL=http://localhost:8089/hook JIRA_PASSWORD=secret RELEASE_PROJECT=toolkit RELEASE_TAG=1.2 RELEASE_TAG_PREFIX=v mvn -q exec:java > target/run.log 2>&1
kill $!
cd target
p=0 f=0
ok() { "$@" && p=$((p + 1)) || { f=$((f + 1)); echo "failed: $*"; }; }
ok grep -q 'JIRA_PASSWORD=\*\*\*\*' run.log
ok grep -q 'issue/101/transitions {"transition"' stub.log
ok test -z "$(grep 'issue.102' *.log)"
ok grep -q 'No transition to QA for issue 103' run.log
ok grep -q '^/hook payload=.*"channel":"#wfe-test".*8089/browse/REL-3|REL-3' stub.log
echo "$p passed, $f failed"
((f == 0))
