<%@ taglib prefix="dl" uri="http://cj.com/dload" %>
<html><body>
<dl:embed file="report.pdf" width="600" height="400"/>
<dl:embed file="Tom & Jerry's.pdf"/>
<dl:embed file="extra.pdf" cond="${param.show == 'yes'}"/>
</body></html>
