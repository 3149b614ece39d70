<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0" xml:lang="de">
	<title>SVP Hilfe</title>
	<maps>
		<homeID>SVP.Hauptmenü</homeID>
		<mapref location="hilfe/Map.jhm"/>
	</maps>
	<view>
		<name>TOC</name>
		<label>Inhalt</label>
		<type>javax.help.TOCView</type>
		<data>hilfe/TOC.xml</data>
	</view>
</helpset>
