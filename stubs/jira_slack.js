// Stand-in for Jira's REST API and a Slack webhook, for local runs and tests.
const [port, file] = process.argv.slice(2);
const {workflow, issues} = JSON.parse(require('fs').readFileSync(file));
require('http').createServer((req, res) => {
	let body = '';
	req.on('data', d => body += d).on('end', () => {
		const url = new URL(req.url, 'http://localhost');
		const issue = issues.find(i => url.pathname == `/rest/api/2/issue/${i.id}/transitions`);
		const to = issue && workflow[issue.fields.status.name] || [];
		if (req.method == 'POST') {
			console.log(url.pathname, decodeURIComponent(body.replace(/\+/g, ' ')));
			const name = issue && to[JSON.parse(body).transition.id];
			if (name) issue.fields.status.name = name;
			else if (issue) res.statusCode = 400;
			return res.end();
		}
		const [field, value] = (url.searchParams.get('jql') || '').split('=');
		res.end(JSON.stringify(issue ? {transitions: to.map((name, id) => ({id, to: {name}}))}
			: {issues: issues.filter(i => i.fields[field] == value)}));
	});
}).listen(port, 'localhost');
